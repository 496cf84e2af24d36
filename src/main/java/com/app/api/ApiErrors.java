/*
 * Translates HTTP responses and caught throwables into ApiException codes and string resource ids
 * for display. Unsuccessful responses are reduced to three codes: 423, 500 for any 5xx status, and
 * -1 for everything else. getErrorMessageRes then maps an ApiException's code, or the throwable's
 * type, to a message. messageResForCode covers a separate set of small codes (0 to 4, plus 423 and
 * 500) with its own messages.
 */
package com.app.api;

import com.app.R;

import java.net.SocketTimeoutException;

import org.json.JSONException;

public class ApiErrors {

    public static void throwIfUnsuccessful(retrofit2.Response<?> response) throws ApiException {
        if (!response.isSuccessful()) {
            throw errorFromResponse(response);
        }
    }

    /**
     * Example: 404 is below 500 and not 423, so it becomes -1; 503 becomes 500; a 3xx status also
     * becomes -1.
     */
    private static ApiException errorFromResponse(retrofit2.Response<?> response) {
        int code = response.code();
        if (code < 400) {
            return new ApiException(-1);
        }

        if (code >= 500) {
            return new ApiException(500);
        }

        return errorFromStatusCode(code);
    }

    private static ApiException errorFromStatusCode(int code) {
        switch (code) {
            // 423: content blocked in the user's region
            case 423:
                return new ApiException(423);
            default:
                return new ApiException(-1);
        }
    }

	/**
	 * Anything that is not an ApiException, JSONException or SocketTimeoutException, such as an
	 * IOException, is shown as a missing connection.
	 */
	public static int getErrorMessageRes(final Throwable throwable) {
		if (throwable instanceof ApiException) {
			return errorResForCode(((ApiException) throwable).getCode());
		} else if (throwable instanceof JSONException) {
			return R.string.ZException_NO_DATA;
		} else if (throwable instanceof SocketTimeoutException) {
			return R.string.timeout_error;
		}
		return R.string.no_internet_connection;
	}

    public static int messageResForCode(int code) {
        switch (code) {
            case 423:
                return R.string.geo_ban;
            case 500:
                return R.string.server_technical_problem;
            case 4:
                return R.string.message_format_error;
            case 1:
                return R.string.player_renderer_error;
            case 0:
                return R.string.timeout_error;
            case 2:
                return R.string.no_internet_connection;
            case 3:
                return R.string.ssl_error;
            default:
                // Any other code gets the generic playback error.
                return R.string.message_playback_unknown_error;
        }
    }

	/**
	 * Codes not listed, such as a 404 reduced to -1, fall back to the unknown-error message.
	 */
	private static int errorResForCode(int code) {
		switch (code) {
		case -1:
			return R.string.unknowm_error;
		case 500:
			return R.string.server_technical_problem;
		// 555: empty response body
		case 555:
			return R.string.ZException_NO_DATA;
		case 423:
			return R.string.geo_ban;
		default:
			return R.string.unknowm_error;
		}
	}

}
