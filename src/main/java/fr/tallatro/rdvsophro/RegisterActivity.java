/*
 * Sign-up screen: register reads the form and checks, in order, a valid email, matching passwords
 * and a length of at least six, stopping at the first failure with a toast. When all checks pass,
 * it shows the loader and calls the repository's register. Success opens the activation screen and
 * finishes this one. Errors hide the loader and show the server message. next simply delegates to
 * register.
 */
package fr.tallatro.rdvsophro;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import app.account.ResultCallback;
import app.account.SophroRepository;

public class RegisterActivity extends SophroActivity {

    public RadioButton maleRadio, femaleRadio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        //  noinspection deprecation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorBackground));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        // Puts the cursor in the email field when the screen opens.
        findViewById(R.id.email).requestFocus();

        maleRadio = findViewById(R.id.genderH);
        femaleRadio = findViewById(R.id.genderF);

        // Needed before register calls showRootFragment, which places the loader in this frame.
        createContentFrame();
    }

    public void homme(View view) { }

    public void femme(View view) { }

    public void next(View view) { register(view); }

    public void register(View view) {
        String email = ((TextView) findViewById(R.id.email)).getText().toString();
        String password = ((TextView) findViewById(R.id.password)).getText().toString();
        String confirmation = ((TextView) findViewById(R.id.confirmation)).getText().toString();
        String firstname = ((TextView) findViewById(R.id.firstname)).getText().toString();
        String lastname = ((TextView) findViewById(R.id.lastname)).getText().toString();

        // Female wins if both are checked; with neither checked an empty string is sent.
        String sexe = "";

        if(femaleRadio.isChecked()) sexe = "F";
        else if(maleRadio.isChecked()) sexe = "H";

        if(!SophroRepository.isValidEmail(email)) {
            Toast.makeText(this, "Veuillez entrer une adresse email valide", Toast.LENGTH_SHORT).show();
            return;
        }

        // On a mismatch both password fields are cleared, so the user must retype both.
        if(!password.equals(confirmation)) {
            Toast.makeText(this, "Vos mots de passe sont différents", Toast.LENGTH_SHORT).show();
            ((TextView) findViewById(R.id.password)).setText("");
            ((TextView) findViewById(R.id.confirmation)).setText("");
            return;
        }

        // Checked after equality, so both fields hold the same text: a 5-character password is
        // rejected, a 6-character one passes.
        if(password.length() < 6) {
            Toast.makeText(this, "Votre mot de passe doit contenir au moins 6 caractères", Toast.LENGTH_SHORT).show();
            ((TextView) findViewById(R.id.password)).setText("");
            ((TextView) findViewById(R.id.confirmation)).setText("");
            return;
        }

        showRootFragment();

        SophroRepository.RepositoryHolder.instance.register(email, password, confirmation, firstname, lastname, sexe, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The activation screen is started before finish, so back from it does not return
                // to this form.
                Intent intent = new Intent(RegisterActivity.this, ActivateActivity.class);
                startActivity(intent);
                removeRootFragment();
                finish();
            }

            @Override
            public void onError(String message) {
                // On error the loader is hidden and the reason shown. The form keeps what was typed.
                removeRootFragment();
                Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
