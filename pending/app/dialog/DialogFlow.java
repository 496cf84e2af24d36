/*
 * Walks a dialog of steps held in a VASTInline and turns each response string into the VASTValues
 * that should run next. The constructor starts at inline.o.b when inline.d() is true. nextResponse
 * looks up the current step's transition for the response, moves currentStepId and previousStepId
 * forward, and falls back to the sorted ResponseItem list from parseResponses when no transition
 * matches. getResponseUrl, processStep and canAdvance all read the step named by currentStepId, so
 * their results depend on the nextResponse calls made before them.
 */
package app.dialog;

import android.util.Log;

import com.pelrorio.vast.model.VASTDialogStep;
import com.pelrorio.vast.model.VASTDialogTransition;
import com.pelrorio.vast.model.VASTInline;
import com.pelrorio.vast.model.VASTValues;

import media.MediaSelector;
import media.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPathExpressionException;

public class DialogFlow {
    private static final String TAG;
    /**
     * Last response recorded for each step id, keyed by previousStepId, so a repeated "unknown"
     * can be spotted.
     */
    private final Map<String, String> answers;
    /**
     * Set by nextResponse when a matched transition's values report d() and a previous step
     * exists; while it is set, the step ids are left where they were.
     */
    private boolean advanced;
    public VASTInline inline;
    private String currentStepId;
    private final List<ResponseItem> responses;
    private String previousStepId;
    private final MediaSelector resolver;
    /**
     * Last url found by getResponseUrl, reused for later steps whose e is null.
     */
    private String cachedUrl;

    public DialogFlow(VASTInline inline, MediaSelector resolver, List<ResponseItem> responses) {
        this.inline = inline;
        this.resolver = resolver;
        this.responses = responses;
        if (inline != null && inline.d()) {
            currentStepId = inline.o.b;
        } else {
            currentStepId = null;
        }
        answers = new HashMap<>();
        // Both ids start out equal, so the first answer is stored under the starting step.
        previousStepId = currentStepId;
    }

    /**
     * Returns null when there is no inline or inline.d() is false, so every caller has to handle a
     * missing step.
     */
    private VASTDialogStep getStep(String stepId) {
        if (inline != null && inline.d()) {
            return VASTDialogStep.a(inline.o, stepId);
        }
        return null;
    }

    static {
        TAG = "g";
    }

    /**
     * Returns null when inline.n has no "response" key. Otherwise the list is sorted so that
     * larger values.e comes first, e.g. e values 1, 5, 3 give the order 5, 3, 1. A parse failure
     * is logged and leaves an empty list to sort.
     */
    public static List<ResponseItem> parseResponses(VASTInline inline) {
        if (inline.n.containsKey("response")) {
            List<ResponseItem> responses = new ArrayList<>();
            try {
                responses = ResponseItem.parseResponses(inline.n.get("response"));
            } catch (XPathExpressionException e) {
                Log.e(TAG, "Failed to parse response", e);
            }
            Collections.sort(responses, new Comparator<ResponseItem>() {
                @Override
                public int compare(ResponseItem responseA, ResponseItem responseB) {
                    return responseB.values.e - responseA.values.e;
                }
            });
            return responses;
        }
        return null;
    }

    public void processStep() {
        Tracker.trackStep(getStep(this.currentStepId));
    }

    /**
     * The current step's e wins. A step without one reuses the url cached from an earlier step,
     * and the cache is updated in both cases. Only when this still gives null is the inline's
     * "ResponseUrl" entry used, and that entry is not cached.
     */
    public String getResponseUrl() {
        if (this.inline == null) {
            return null;
        }

        VASTDialogStep step = getStep(this.currentStepId);
        String url = null;

        if (step != null) {
            if (step.e == null) {
                url = this.cachedUrl;
            } else {
                url = step.e;
            }
            this.cachedUrl = url;
        }

        if (url != null) {
            return url;
        } else {
            if (this.inline.n.containsKey("ResponseUrl")) {
                url = this.inline.n.get("ResponseUrl").c;
            }
            return url;
        }
    }

    /**
     * Returns null for a null response, or when neither a transition nor a remaining ResponseItem
     * matches it.
     */
    public VASTValues nextResponse(String response) {
        this.advanced = false;
        if (response == null) {
            return null;
        }

        String previousAnswer = this.answers.get(this.previousStepId);

        // A second "unknown" in a row goes back to the previous step with "unknown2"
        if (response.equals("unknown") && response.equals(previousAnswer)) {
            response = "unknown2";
            this.currentStepId = this.previousStepId;
        } else {
            // Any other answer is stored under previousStepId, so the next call can compare
            // against it.
            this.answers.put(this.previousStepId, response);
        }

        VASTDialogStep step = getStep(this.currentStepId);
        VASTDialogTransition transition = null;
        if (step != null) {
            transition = step.c(response);
        }

        if (transition != null && transition.d.c.d() && this.previousStepId != null) {
            this.advanced = true;
        }

        if (transition != null) {
            String fileUrl = transition.d.b;
            // When advanced is set, both ids stay put. Otherwise previousStepId takes the old
            // current id and currentStepId becomes the transition target d.b.
            if (!this.advanced) {
                this.previousStepId = this.currentStepId;
                this.currentStepId = transition.d.b;
            }
            return transition.d.c;
        } else {
            if (this.responses != null) {
                for (ResponseItem item : this.responses) {
                    if (item.values.c.equals(response)) {
                        // A matched item is removed from the shared list, so each ResponseItem can
                        // answer only once; the method returns at once, so the loop does not
                        // continue over the changed list.
                        this.responses.remove(item);
                        return item.values;
                    }
                }
            }
            return null;
        }
    }

    /**
     * True when the values' d() is true; otherwise the current step's d() decides, and the result
     * stays false when there is no step.
     */
    public boolean canAdvance(VASTValues values) {
        boolean canAdvance = values.d();
        if (!canAdvance) {
            VASTDialogStep step = getStep(this.currentStepId);
            if (step != null) {
                canAdvance = step.d();
            }
        }
        return canAdvance;
    }
}
