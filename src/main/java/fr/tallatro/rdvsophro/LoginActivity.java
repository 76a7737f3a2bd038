/*
 * Login screen with three entry points wired from the layout. login checks the email and a
 * non-empty password, shows the root fragment and calls the repository's login. On success it
 * fetches the user record for the stored sophro id and opens MainActivity; any failure only
 * removes the fragment. lostPassword asks for confirmation in a dialog before requesting a
 * password reset for the typed email, and active opens the activation screen. onCreate hides the
 * action bar and styles the status bar by API level.
 */
package fr.tallatro.rdvsophro;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.account.NullResultCallback;
import app.account.ResultCallback;
import app.account.SophroRepository;
import app.account.UserCallback;

public class LoginActivity extends SophroActivity {

    public void login(View v) {
        String email = ((EditText)findViewById(R.id.email)).getText().toString();
        String password = ((EditText)findViewById(R.id.password)).getText().toString();

        // Both checks must pass before any network call; otherwise a toast asks for both fields.
        if (password.length() > 0 && SophroRepository.isValidEmail(email)) {

            showRootFragment();

            // The root fragment stays shown until one of the three callbacks below removes it.
            SophroRepository.RepositoryHolder.instance.login(email, password, new ResultCallback() {
                @Override
                public void onSuccess(Object arg) {
                    //User is logged in, retrieve Customer info and then go to main activity
                    SophroRepository repository = SophroRepository.RepositoryHolder.instance;
                    ResultCallback customerCallback = new ResultCallback() {
                        @Override
                        public void onSuccess(Object arg) {
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            // MainActivity is started before the fragment is removed, and this
                            // screen is not finished, so it stays in the back stack.
                            removeRootFragment();
                        }

                        @Override
                        public void onError(String error) {
                            removeRootFragment();
                        }
                    };
                    // The id is read from the token inside the login success callback, after login
                    // has saved it.
                    String sophroId = repository.getSophroId();
                    repository.getApi().getUserSophro(sophroId).enqueue(new UserCallback(repository, customerCallback));
                }

                @Override
                public void onError(String error) {
                    //User is not logged in
                    removeRootFragment();
                }
            });

        } else {
            Toast.makeText(this, "Merci de compléter email et mot de passe", Toast.LENGTH_SHORT).show();
        }
    }

    public void lostPassword(View v) {
        // Final because the dialog's click handler reads it after this method returns.
        final String email = ((EditText)findViewById(R.id.email)).getText().toString();

        if (email.length() > 0  && SophroRepository.isValidEmail(email)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setIcon(R.mipmap.ic_launcher)
                    .setTitle("Mot de passe oublié ?")
                    .setMessage("Souhaitez-vous réinitialiser votre mot de passe ? Vous recevrez un email.")
                    .setPositiveButton("Réinitialiser", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            SophroRepository repository = SophroRepository.RepositoryHolder.instance;
                            ResultCallback callback = new ResultCallback() {
                                @Override
                                public void onSuccess(Object arg) {
                                        Toast.makeText(LoginActivity.this, "Votre demande a été envoyé. Vérifiez vos emails", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(String error) {
                                }
                            };
                            // Only success is reported, by a toast; an error leaves the screen
                            // silent.
                            repository.getApi().requestPasswordReset(email).enqueue(new NullResultCallback(repository, callback));
                        }
                    })
                    .setNegativeButton("Annuler", null);

            final AlertDialog alertDialog = dialog.create();

            // Colors are set in onShow because the dialog's buttons exist only once it is shown;
            // the positive button gets colorPrimary and the others colorPrimaryDark.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    alertDialog.getButton(
                            DialogInterface.BUTTON_NEGATIVE).setTextColor(
                            getResources().getColor(R.color.colorPrimaryDark));
                    alertDialog.getButton(
                            DialogInterface.BUTTON_NEUTRAL).setTextColor(
                            getResources().getColor(R.color.colorPrimaryDark));
                    alertDialog.getButton(
                            DialogInterface.BUTTON_POSITIVE).setTextColor(
                            getResources().getColor(R.color.colorPrimary));
                }
            });

            alertDialog.show();
        } else {
            Toast.makeText(this, "Merci de renseigner votre email", Toast.LENGTH_SHORT).show();
        }
    }

    public void active(View v) {
        // Opens activation without closing login, so Back returns here; activation closes itself
        // after success.
        Intent intent = new Intent(this, ActivateActivity.class);
        startActivity(intent);
    }

    // Called when the activity is first loaded
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Setting the status bar color needs API 21 (Lollipop); FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // lets the window paint it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorBackground));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark status bar icons over the background color, available from API 23 (M).
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        findViewById(R.id.email).requestFocus();
        // Runs last, after the layout is set, so it is ready before login() calls
        // showRootFragment.
        createContentFrame();
    }
}
