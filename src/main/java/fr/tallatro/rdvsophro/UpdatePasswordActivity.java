/*
 * Collects a new password in two fields, checks it locally and sends it through the repository's
 * API. A loading fragment stays on screen while the request runs. On success the screen closes; on
 * error it stays open and shows the server's message.
 */
package fr.tallatro.rdvsophro;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.account.ResponseCallback;
import app.account.ResultCallback;
import app.account.SophroRepository;

import java.util.HashMap;

public class UpdatePasswordActivity extends SophroActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);

        setTitle("Mot de passe");

        createContentFrame();
    }

    /**
     * Reads both fields at the moment of the click. Nothing is sent unless the two values match
     * exactly and are at least six characters long.
     */
    public void update(View v) {
        TextView password = findViewById(R.id.password);
        String p = password.getText().toString();
        TextView passwordConfirm = findViewById(R.id.passwordConfirm);
        // Worked examples: "secret" typed twice passes (length 6). "abc12" typed twice fails on
        // length. "secret" and "Secret" fail on the comparison, which is case-sensitive.
        if (!p.equals(passwordConfirm.getText().toString()) || p.length() < 6) {
            Toast.makeText(this, "Vos mots de passe doivent être identiques et faire au moins 6 caractéres.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Shown only after validation passes and removed in both callbacks, so a failed request
        // does not leave it on screen.
        showRootFragment();

        SophroRepository repository = SophroRepository.RepositoryHolder.instance;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Toast.makeText(UpdatePasswordActivity.this, "Mot de passe modifié", Toast.LENGTH_SHORT).show();
                removeRootFragment();
                finish();
            }

            @Override
            public void onError(String message) {
                removeRootFragment();
                Toast.makeText(UpdatePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        };


        // The password is posted to whatever getSophroId returns, through the client that sends the
        // stored token.
        String sophroId = repository.getSophroId();
        // The body carries a single "password" entry; the confirmation value is never sent.
        HashMap map = new HashMap<>();
        map.put("password", p);
        repository.getApi().updatePassword(sophroId, map).enqueue(new ResponseCallback(repository, callback));

    }
}
