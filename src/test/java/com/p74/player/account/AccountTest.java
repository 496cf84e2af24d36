package com.p74.player.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.App;
import com.app.authorization.password_change.presentation.ui.NewPasswordInputFragment;
import com.app.authorization.phone.PhoneAuthActivity;
import com.app.authorization.phone.PhoneAuthPasswordInputFragment;
import com.app.authorization.personinfo.ui.PersonInfoActivity;
import com.app.authorization.ui.AccountNotVerifiedDialog;
import com.app.authorization.ui.AuthorizationActivity;
import com.app.authorization.ui.AuthorizationMethodsActivity;
import com.app.authorization.ui.NotAuthorizedDialog;
import com.app.registration.email.ui.NameAndPasswordFragment;
import com.app.registration.email.ui.RegistrationByEmailActivity;
import com.app.registration.phone.presentation.PhoneCodeSendFragment;
import com.app.registration.phone.presentation.PhoneRegisterNamePasswordFragment;
import com.app.registration.presentation.SignUpResultActivity;
import com.p74.player.Launcher;
import com.p74.player.R;

import com.p74.player.ApiStandIn;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import api.ApiServiceProvider;
import app.dialogs.ErrorDialogFragment;
import app.network.ApiBaseUrl;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import musicapi.MusicApiServer;
import personinfo.PersonInfoStorage;

/**
 * Sign-in and account, from the launcher's drawer header on, against the API stand-in. One server
 * serves the whole class: the account endpoints' service keeps the base URL it was first built with.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static MusicApiServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = MusicApiServer.start(0);
            System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl());
        }
        // Each test is a fresh install: the stored person info lives in a process-wide store
        // that would otherwise keep the previous test's application and its sign-in.
        Field store = PersonInfoStorage.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
    }

    @After
    public void settle() {
        ApiStandIn.settle();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
        System.clearProperty(ApiBaseUrl.PROPERTY);
    }

    @Test
    public void theDrawerHeaderOpensTheSignInMethods() throws Exception {
        Activity methods = signInMethods();

        methods.findViewById(R.id.account_enter_btn).performClick();
        assertEquals(AuthorizationActivity.class.getName(), nextClass(methods));
        methods.findViewById(R.id.account_create_btn).performClick();
        assertEquals(RegistrationByEmailActivity.class.getName(), nextClass(methods));
    }

    @Test
    public void theNotSignedInDialogsButtonOpensTheSignIn() throws Exception {
        AppCompatActivity main = (AppCompatActivity) Launcher.open("", "");
        NotAuthorizedDialog dialog = new NotAuthorizedDialog();
        dialog.show(main.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();

        dialog.getDialog().findViewById(R.id.not_authorized_confirm_button).performClick();
        assertEquals(AuthorizationActivity.class.getName(), nextClass(main));
    }

    @Test
    public void anUnknownNumberIsLedThroughCodeNameAndPasswordToTheSignUpResult() throws Exception {
        AppCompatActivity phone = phoneSignIn();
        ((EditText) phone.findViewById(R.id.edit_phone)).setText("9001112233");
        phone.findViewById(R.id.button_next).performClick();
        waitFor("code step", () -> top(phone) instanceof PhoneCodeSendFragment);

        View code = top(phone).requireView();
        ((EditText) code.findViewById(R.id.send_code_input)).setText(server.phoneCode("+79001112233"));
        code.findViewById(R.id.button_send).performClick();
        waitFor("name step", () -> top(phone) instanceof PhoneRegisterNamePasswordFragment);

        View name = top(phone).requireView();
        ((EditText) name.findViewById(R.id.edit_name)).setText("Listener");
        ((EditText) name.findViewById(R.id.edit_password)).setText("secret123");
        name.findViewById(R.id.main_action_button).performClick();
        waitFor("result screen", phone::isFinishing);

        assertEquals(SignUpResultActivity.class.getName(), nextClass(phone));
    }

    @Test
    public void phoneSignInShowsAWrongPasswordThenSignsIn() throws Exception {
        register("+79002223344", "secret123");
        AppCompatActivity phone = phoneSignIn();
        View password = passwordStep(phone, "9002223344");

        ((EditText) password.findViewById(R.id.edit_password)).setText("wrong-pass");
        password.findViewById(R.id.main_action_button).performClick();
        waitFor("wrong password shown", () -> ((TextView) password.findViewById(R.id.password_label)).getText()
                .toString().equals(phone.getString(R.string.invalid_password)));
        ((EditText) password.findViewById(R.id.edit_password)).setText("secret123");
        password.findViewById(R.id.main_action_button).performClick();

        waitFor("signed in", phone::isFinishing);
    }

    @Test
    public void emailFormSignInOverTheSessionLimitClearsAChosenSession() throws Exception {
        register("+79003334455", "secret123");
        String token = appToken();
        for (String device : new String[] {"d1", "d2", "d3"}) {
            post("external/mobileapp/person/auth/phone?access_token=" + token, "{\"phone\":\"+79003334455\","
                    + "\"password\":\"secret123\",\"deviceId\":{\"code\":\"" + device + "\",\"model\":\"m\"}}");
        }
        Activity methods = signInMethods();
        methods.findViewById(R.id.account_enter_btn).performClick();
        Activity email = follow(methods);
        ((EditText) email.findViewById(R.id.edit_login)).setText("+79003334455");
        ((EditText) email.findViewById(R.id.edit_password)).setText("secret123");
        email.findViewById(R.id.button_login).performClick();
        waitFor("sessions dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_sessions) != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView sessions = dialog.findViewById(R.id.recyclerView_sessions);
        sessions.measure(0, 0);
        sessions.layout(0, 0, 1000, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, sessions.getAdapter().getItemCount());
        sessions.getChildAt(0).performClick();
        dialog.findViewById(R.id.button_continue).performClick();

        waitFor("signed in after clearing a session", email::isFinishing);
    }

    @Test
    public void aForgottenPasswordIsChangedByCode() throws Exception {
        register("+79004445566", "secret123");
        AppCompatActivity phone = phoneSignIn();
        View password = passwordStep(phone, "9004445566");
        password.findViewById(R.id.secondary_action_button).performClick();
        waitFor("password change opened", phone::isFinishing);
        AppCompatActivity change = follow(phone);
        change.findViewById(R.id.button_next).performClick();
        waitFor("change code step", () -> top(change) instanceof PhoneCodeSendFragment);

        View code = top(change).requireView();
        ((EditText) code.findViewById(R.id.send_code_input)).setText(server.phoneCode("+79004445566"));
        code.findViewById(R.id.button_send).performClick();
        waitFor("new password step", () -> top(change) instanceof NewPasswordInputFragment);
        View newPassword = top(change).requireView();
        ((EditText) newPassword.findViewById(R.id.edit_password)).setText("another456");
        ((EditText) newPassword.findViewById(R.id.password_repeat_edit_text)).setText("another456");
        newPassword.findViewById(R.id.main_action_button).performClick();
        waitFor("changed", change::isFinishing);
        assertEquals(PhoneAuthActivity.class.getName(), nextClass(change));

        AppCompatActivity again = phoneSignIn();
        View next = passwordStep(again, "9004445566");
        ((EditText) next.findViewById(R.id.edit_password)).setText("another456");
        next.findViewById(R.id.main_action_button).performClick();
        waitFor("signed in with the new password", again::isFinishing);
    }

    @Test
    public void personInfoShowsTheProfileAndLogsOut() throws Exception {
        signInByPhone("+79005556677", "secret123");

        Activity main = Launcher.open("", "");
        View header = drawerHeader(main);
        assertEquals("Listener", ((TextView) header.findViewById(R.id.login_button)).getText().toString());
        header.findViewById(R.id.login_button).performClick();
        Activity info = follow(main);
        assertEquals(PersonInfoActivity.class, info.getClass());
        assertEquals("+79005556677", ((TextView) info.findViewById(R.id.text_phone)).getText().toString());

        info.findViewById(R.id.person_info_logout_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("logged out", info::isFinishing);

        Activity after = Launcher.open("", "");
        assertEquals(after.getString(R.string.hamburger_menu_log_in),
                ((TextView) drawerHeader(after).findViewById(R.id.login_button)).getText().toString());
    }

    @Test
    public void personInfoDeletesTheAccount() throws Exception {
        signInByPhone("+79008889900", "secret123");
        String access = storedToken("zToken");
        Activity main = Launcher.open("", "");
        drawerHeader(main).findViewById(R.id.login_button).performClick();
        AppCompatActivity info = follow(main);

        // Turning the device while the question shows brings the question back.
        org.robolectric.android.controller.ActivityController<PersonInfoActivity> turned =
                org.robolectric.Robolectric.buildActivity(PersonInfoActivity.class, info.getIntent()).setup();
        turned.get().findViewById(R.id.person_info_delete_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        turned.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(turned.get().getSupportFragmentManager().findFragmentByTag("RemoveAccountDialog"));
        turned.pause().stop().destroy();

        info.findViewById(R.id.person_info_delete_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((androidx.fragment.app.DialogFragment) info.getSupportFragmentManager()
                .findFragmentByTag("RemoveAccountDialog")).getDialog();
        dialog.findViewById(R.id.remove_account_confirm_button).performClick();
        waitFor("account removed", info::isFinishing);

        // The server no longer knows the person, and the app shows no one signed in.
        assertEquals(401, get(server.baseUrl() + "external/mobileapp/person/info?access_token=" + access));
        Activity after = Launcher.open("", "");
        assertEquals(after.getString(R.string.hamburger_menu_log_in),
                ((TextView) drawerHeader(after).findViewById(R.id.login_button)).getText().toString());
    }

    @Test
    public void aNumberWithoutAnAccountIsRegisteredFromThePasswordChange() throws Exception {
        register("+79011112233", "secret123");
        AppCompatActivity phone = phoneSignIn();
        passwordStep(phone, "9011112233").findViewById(R.id.secondary_action_button).performClick();
        waitFor("password change opened", phone::isFinishing);
        AppCompatActivity change = follow(phone);
        ((EditText) change.findViewById(R.id.edit_phone)).setText("9012223344");
        server.unknownPhoneNotFound(true);
        try {
            change.findViewById(R.id.button_next).performClick();
            waitFor("no account shown", () -> change.findViewById(R.id.account_create_btn).getVisibility() == View.VISIBLE);
        } finally {
            server.unknownPhoneNotFound(false);
        }
        assertEquals(change.getString(R.string.acc_with_phone_number_not_found),
                ((TextView) change.findViewById(R.id.text_error_message)).getText().toString());
        change.findViewById(R.id.account_create_btn).performClick();
        waitFor("registration opened", change::isFinishing);

        AppCompatActivity signUp = follow(change);
        ((EditText) signUp.findViewById(R.id.edit_phone)).setText("9012223344");
        signUp.findViewById(R.id.button_next).performClick();
        waitFor("code step", () -> top(signUp) instanceof PhoneCodeSendFragment);
        View code = top(signUp).requireView();
        ((EditText) code.findViewById(R.id.send_code_input)).setText(server.phoneCode("+79012223344"));
        code.findViewById(R.id.button_send).performClick();
        waitFor("name step", () -> top(signUp) instanceof PhoneRegisterNamePasswordFragment);
        View name = top(signUp).requireView();
        ((EditText) name.findViewById(R.id.edit_name)).setText("Listener");
        ((EditText) name.findViewById(R.id.edit_password)).setText("secret123");
        name.findViewById(R.id.main_action_button).performClick();
        waitFor("result screen", signUp::isFinishing);
        assertEquals(SignUpResultActivity.class.getName(), nextClass(signUp));

        // The new account signs in with its number and password.
        post("external/mobileapp/person/auth/phone?access_token=" + appToken(), "{\"phone\":\"+79012223344\","
                + "\"password\":\"secret123\",\"deviceId\":{\"code\":\"d1\",\"model\":\"m\"}}");
    }

    @Test
    public void eachFormShowsTheErrorItsCodeChecks() throws Exception {
        // Email form: an empty login, then an empty password, is marked on its field.
        Activity methods = signInMethods();
        methods.findViewById(R.id.account_enter_btn).performClick();
        Activity email = follow(methods);
        email.findViewById(R.id.button_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(email.getColor(R.color.support_field_error), fieldColour(email, R.id.edit_login));
        ((EditText) email.findViewById(R.id.edit_login)).setText("listener@example.com");
        email.findViewById(R.id.button_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(email.getColor(R.color.support_field), fieldColour(email, R.id.edit_login));
        assertEquals(email.getColor(R.color.support_field_error), fieldColour(email, R.id.edit_password));

        // Phone: empty, not only digits, too few digits; none of them reaches the server.
        server.countRequests("person/phone");
        AppCompatActivity phone = phoneSignIn();
        View input = top(phone).requireView();
        TextView phoneError = input.findViewById(R.id.text_error_message);
        input.findViewById(R.id.button_next).performClick();
        waitFor("empty phone", () -> phone.getString(R.string.empty_phone).equals(phoneError.getText().toString()));
        ((EditText) input.findViewById(R.id.edit_phone)).setText("900-111-22");
        Thread.sleep(1100);
        input.findViewById(R.id.button_next).performClick();
        waitFor("not digits", () -> phone.getString(R.string.invalid_phone_symbols)
                .equals(phoneError.getText().toString()));
        ((EditText) input.findViewById(R.id.edit_phone)).setText("900");
        Thread.sleep(1100);
        input.findViewById(R.id.button_next).performClick();
        waitFor("too short", () -> String.format(phone.getString(R.string.invalid_phone_length), 10)
                .equals(phoneError.getText().toString()));
        assertEquals(0, server.requests("person/phone"));

        // Password: an empty one is refused before any sign-in request.
        register("+79013334455", "secret123");
        server.countRequests("person/auth/phone");
        Thread.sleep(1100);
        View password = passwordStep(phone, "9013334455");
        password.findViewById(R.id.main_action_button).performClick();
        waitFor("empty password", () -> phone.getString(R.string.invalid_password)
                .equals(((TextView) password.findViewById(R.id.password_label)).getText().toString()));
        assertEquals(0, server.requests("person/auth/phone"));

        // Code: a wrong code is refused; name: a one-letter name is too short.
        AppCompatActivity unknown = phoneSignIn();
        ((EditText) unknown.findViewById(R.id.edit_phone)).setText("9014445566");
        unknown.findViewById(R.id.button_next).performClick();
        waitFor("code step", () -> top(unknown) instanceof PhoneCodeSendFragment);
        View code = top(unknown).requireView();
        String sent = server.phoneCode("+79014445566");
        ((EditText) code.findViewById(R.id.send_code_input)).setText(sent.equals("0000") ? "1111" : "0000");
        code.findViewById(R.id.button_send).performClick();
        waitFor("wrong code", () -> unknown.getString(R.string.invalid_code_error)
                .equals(((TextView) code.findViewById(R.id.send_code_label)).getText().toString()));
        ((EditText) code.findViewById(R.id.send_code_input)).setText(sent);
        Thread.sleep(1100);
        code.findViewById(R.id.button_send).performClick();
        waitFor("name step", () -> top(unknown) instanceof PhoneRegisterNamePasswordFragment);
        View name = top(unknown).requireView();
        ((EditText) name.findViewById(R.id.edit_name)).setText("L");
        ((EditText) name.findViewById(R.id.edit_password)).setText("secret123");
        name.findViewById(R.id.main_action_button).performClick();
        waitFor("short name", () -> unknown.getString(R.string.too_short_name)
                .equals(((TextView) name.findViewById(R.id.name_label)).getText().toString()));
    }

    @Test
    public void emailRegistrationChecksTheEmailThenNameAndPasswordAndTheMailConfirmsIt() throws Exception {
        Activity methods = signInMethods();
        methods.findViewById(R.id.account_create_btn).performClick();
        AppCompatActivity registration = follow(methods);
        ((android.widget.CheckBox) registration.findViewById(R.id.checkBox_user_agreement)).setChecked(true);
        ((EditText) registration.findViewById(R.id.textInputLayout_email)).setText("not an address");
        registration.findViewById(R.id.button_continue_with_email).performClick();
        waitFor("invalid email shown", () -> ((TextView) registration.findViewById(R.id.email_text_view)).getText()
                .toString().equals(registration.getString(R.string.invalid_email)));

        ((EditText) registration.findViewById(R.id.textInputLayout_email)).setText("listener@example.com");
        registration.findViewById(R.id.button_continue_with_email).performClick();
        waitFor("name and password step", () -> top(registration) instanceof NameAndPasswordFragment);
        View step = top(registration).requireView();
        ((EditText) step.findViewById(R.id.edit_name)).setText("Listener");
        ((EditText) step.findViewById(R.id.edit_password)).setText("ab");
        step.findViewById(R.id.main_action_button).performClick();
        waitFor("short password shown", () -> ((TextView) step.findViewById(R.id.password_label)).getText()
                .toString().equals(registration.getString(R.string.too_short_password)));
        ((EditText) step.findViewById(R.id.edit_password)).setText("secret123");
        step.findViewById(R.id.main_action_button).performClick();
        waitFor("result screen", registration::isFinishing);
        Intent result = shadowOf(registration).getNextStartedActivity();
        assertEquals(SignUpResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("listener@example.com", result.getStringExtra("EMAIL"));

        // The mailed link confirms the account, which then signs in on the email form.
        assertEquals(200, get(server.mailLink("listener@example.com")));
        Activity again = signInMethods();
        again.findViewById(R.id.account_enter_btn).performClick();
        Activity email = follow(again);
        ((EditText) email.findViewById(R.id.edit_login)).setText("listener@example.com");
        ((EditText) email.findViewById(R.id.edit_password)).setText("secret123");
        email.findViewById(R.id.button_login).performClick();
        waitFor("signed in by email", email::isFinishing);
    }

    @Test
    public void anEmailTakenBeforeTheSignUpShowsTheErrorDialog() throws Exception {
        Activity methods = signInMethods();
        methods.findViewById(R.id.account_create_btn).performClick();
        AppCompatActivity registration = follow(methods);
        ((android.widget.CheckBox) registration.findViewById(R.id.checkBox_user_agreement)).setChecked(true);
        ((EditText) registration.findViewById(R.id.textInputLayout_email)).setText("taken@example.com");
        registration.findViewById(R.id.button_continue_with_email).performClick();
        waitFor("name and password step", () -> top(registration) instanceof NameAndPasswordFragment);
        post("external/mobileapp/person/registration?access_token=" + appToken(),
                "{\"email\":\"taken@example.com\",\"password\":\"secret123\",\"name\":\"Other\"}");

        Fragment step = top(registration);
        ((EditText) step.requireView().findViewById(R.id.edit_name)).setText("Listener");
        ((EditText) step.requireView().findViewById(R.id.edit_password)).setText("secret123");
        step.requireView().findViewById(R.id.main_action_button).performClick();
        waitFor("error dialog", () -> step.getChildFragmentManager().findFragmentByTag(ErrorDialogFragment.TAG) != null);
        assertFalse(registration.isFinishing());
    }

    @Test
    public void emailBindingFromPersonInfoSendsAndTheMailConfirmsIt() throws Exception {
        signInByPhone("+79006667788", "secret123");
        Activity main = Launcher.open("", "");
        drawerHeader(main).findViewById(R.id.login_button).performClick();
        Activity info = follow(main);
        info.findViewById(R.id.bind_email_btn).performClick();
        AppCompatActivity binding = follow(info);
        binding.findViewById(R.id.bind_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(binding.getString(R.string.bind_email_empty_field),
                ((TextView) binding.findViewById(R.id.email_error_tv)).getText().toString());

        ((EditText) binding.findViewById(R.id.email_tiet)).setText("bound@example.com");
        ((EditText) binding.findViewById(R.id.password_tiet)).setText("secret123");
        binding.findViewById(R.id.bind_btn).performClick();
        waitFor("binding result", () -> binding.findViewById(R.id.message_tv) != null
                && ((TextView) binding.findViewById(R.id.message_tv)).getText().length() > 0);
        assertEquals(binding.getString(R.string.bind_email_success),
                ((TextView) binding.findViewById(R.id.message_tv)).getText().toString());

        // The mailed link binds the address: the person now signs in with it.
        assertEquals(200, get(server.mailLink("bound@example.com")));
        post("external/mobileapp/person/auth?access_token=" + appToken(), "{\"login\":\"bound@example.com\","
                + "\"password\":\"secret123\",\"deviceId\":{\"code\":\"d9\",\"model\":\"m\"}}");
    }

    @Test
    public void anUnconfirmedEmailAccountIsAskedToConfirmAndGetsTheMailAgain() throws Exception {
        post("external/mobileapp/person/registration?access_token=" + appToken(),
                "{\"email\":\"late@example.com\",\"password\":\"secret123\",\"name\":\"Listener\"}");
        String firstMail = server.mailLink("late@example.com");
        Activity methods = signInMethods();
        methods.findViewById(R.id.account_enter_btn).performClick();
        AppCompatActivity email = follow(methods);
        ((EditText) email.findViewById(R.id.edit_login)).setText("late@example.com");
        ((EditText) email.findViewById(R.id.edit_password)).setText("secret123");
        email.findViewById(R.id.button_login).performClick();
        waitFor("not-verified dialog", () -> email.getSupportFragmentManager()
                .findFragmentByTag(AccountNotVerifiedDialog.TAG) != null);

        Dialog dialog = ((AccountNotVerifiedDialog) email.getSupportFragmentManager()
                .findFragmentByTag(AccountNotVerifiedDialog.TAG)).getDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.account_not_verified_message)).getText().toString()
                .contains("late@example.com"));
        dialog.findViewById(R.id.button_send_verification_link).performClick();
        waitFor("mail sent again", () -> dialog.findViewById(R.id.sucess_send_verification_link_message)
                .getVisibility() == View.VISIBLE);
        assertNotEquals(firstMail, server.mailLink("late@example.com"));
    }

    @Test
    public void theTokenProviderKeepsThePersonsTokensUntilLogout() throws Exception {
        signInByPhone("+79007778899", "secret123");
        String access = storedToken("zToken");
        assertNotNull(storedToken("rToken"));
        // The server knows the stored access token as the person's.
        assertTrue(getBody(server.baseUrl() + "external/mobileapp/person/info?access_token=" + access)
                .contains("+79007778899"));

        Activity main = Launcher.open("", "");
        drawerHeader(main).findViewById(R.id.login_button).performClick();
        Activity info = follow(main);
        info.findViewById(R.id.person_info_logout_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("logged out", info::isFinishing);

        assertNotEquals(access, storedToken("zToken"));
    }

    // The way in: the launcher's drawer header, then the sign-in methods screen.

    private static Activity signInMethods() throws Exception {
        Activity main = Launcher.open("", "");
        drawerHeader(main).findViewById(R.id.login_button).performClick();
        Activity methods = follow(main);
        assertEquals(AuthorizationMethodsActivity.class, methods.getClass());
        return methods;
    }

    private static AppCompatActivity phoneSignIn() throws Exception {
        Activity methods = signInMethods();
        methods.findViewById(R.id.account_enter_btn).performClick();
        Activity email = follow(methods);
        email.findViewById(R.id.button_phone_login).performClick();
        return follow(email);
    }

    private static View passwordStep(AppCompatActivity phone, String number) throws Exception {
        ((EditText) phone.findViewById(R.id.edit_phone)).setText(number);
        phone.findViewById(R.id.button_next).performClick();
        waitFor("password step", () -> top(phone) instanceof PhoneAuthPasswordInputFragment);
        return top(phone).requireView();
    }

    private static void signInByPhone(String number, String password) throws Exception {
        register(number, password);
        AppCompatActivity phone = phoneSignIn();
        View step = passwordStep(phone, number.substring(2));
        ((EditText) step.findViewById(R.id.edit_password)).setText(password);
        step.findViewById(R.id.main_action_button).performClick();
        waitFor("signed in", phone::isFinishing);
    }

    private static int fieldColour(Activity activity, int field) {
        return ((android.graphics.drawable.GradientDrawable) activity.findViewById(field).getBackground())
                .getColor().getDefaultColor();
    }

    private static View drawerHeader(Activity main) {
        RecyclerView drawer = main.findViewById(R.id.navigation_view);
        drawer.measure(0, 0);
        drawer.layout(0, 0, 1000, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        View header = drawer.getChildAt(0);
        assertNotNull(header);
        return header;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", next);
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        T activity = (T) Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String nextClass(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", next);
        return next.getComponent().getClassName();
    }

    private static Fragment top(AppCompatActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    interface Condition {
        boolean holds();
    }

    static void waitFor(String what, Condition condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    // An account that exists on the server before the test signs in with it.

    private static String appToken() throws Exception {
        App app = ApplicationProvider.getApplicationContext();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> ApiServiceProvider.createApiService(app).search("salt", "1", null, null, continuation));
        return app.getTokenDataSource().getToken().getAccessToken();
    }

    private static void register(String phone, String password) throws Exception {
        post("external/mobileapp/person/registration?access_token=" + appToken(),
                "{\"phone\":\"" + phone + "\",\"password\":\"" + password + "\",\"name\":\"Listener\"}");
    }

    /** A column of the token row as another process of the app reads it. */
    private static String storedToken(String column) {
        Context context = ApplicationProvider.getApplicationContext();
        try (Cursor row = context.getContentResolver().query(Uri.parse("content://com.p74.player.token/token"),
                null, null, null, null)) {
            assertTrue(row.moveToFirst());
            return row.getString(row.getColumnIndexOrThrow(column));
        }
    }

    private static String getBody(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static int get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        return connection.getResponseCode();
    }

    private static void post(String path, String json) throws Exception {
        post(server.baseUrl(), path, json);
    }

    /** Posts the JSON to the stand-in server at that address, as another client of the server would. */
    static void post(String baseUrl, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        int status = connection.getResponseCode();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(path + " -> " + status + " " + body, status < 400);
        }
    }
}
