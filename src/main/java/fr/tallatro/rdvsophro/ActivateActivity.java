/*
 * Activation screen: active() checks that the code is non-empty and the email valid, shows the
 * root fragment, then posts email and code to confirmUserSophro through an ActionCallback. Success
 * removes the fragment and finishes this screen. An error only removes the fragment, leaving the
 * form open for another try.
 */
package fr.tallatro.rdvsophro;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.account.ActionCallback;
import app.account.ResultCallback;
import app.account.SophroRepository;

import java.util.HashMap;

public class ActivateActivity extends SophroActivity {

    public void active(View v) {
        String email = ((TextView)findViewById(R.id.email)).getText().toString();
        String code  = ((TextView)findViewById(R.id.code)).getText().toString();

        if (code.length() > 0 && SophroRepository.isValidEmail(email)) {

            showRootFragment();

            SophroRepository repository = SophroRepository.RepositoryHolder.instance;
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onSuccess(Object arg) {
                    removeRootFragment();
                    finish();
                }

                @Override
                public void onError(String error) {
                    removeRootFragment();
                }
            };
            repository.getToken();
            HashMap map = new HashMap<>();
            map.put("email", email);
            map.put("code", code);
            // The body is a map with the keys email and code; the result reaches the callback
            // above through ActionCallback.
            repository.getApi().confirmUserSophro(map).enqueue(new ActionCallback(repository, callback));

        } else {
            Toast.makeText(this, "Merci de compléter email et code d'activation", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        findViewById(R.id.email).requestFocus();
        // Runs after setContentView, so the frame is in place before active() can call
        // showRootFragment.
        createContentFrame();
    }
}
