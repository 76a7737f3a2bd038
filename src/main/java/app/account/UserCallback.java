package app.account;

import fr.tallatro.rdvsophro.model.UserSophro;

import java.io.IOException;

import k.h0;

import n.b_2;
import n.d0;
import n.d_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replaces repository.user with one parsed from the body and passes it to onSuccess.
 */
public class UserCallback implements d_2<h0> {

    public final SophroRepository repository;
    public final ResultCallback callback;

    public UserCallback(SophroRepository repository, ResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void a(b_2<h0> call, d0<h0> response) {
        if(response.a()){
            JSONObject j;
            try {
                j = new JSONObject(response.b.p());

                // The user is replaced before parsing finishes, so a missing key leaves a partly
                // filled user in place while onError is reported.
                repository.user = new UserSophro();
                repository.user.setId(j.getLong("id"));
                // premium, startPremium and endPremium are optional and default to false and empty
                // strings; id and every user field are required.
                repository.user.setPremium(j.has("premium") && j.getBoolean("premium"));
                repository.user.setStartPremium(j.has("startPremium") ? j.getString("startPremium") : "" );
                repository.user.setEndPremium(j.has("endPremium") ? j.getString("endPremium") : "" );
                JSONObject jUser = j.getJSONObject("user");
                repository.user.setFirstname(jUser.getString("firstname"));
                repository.user.setLastname(jUser.getString("lastname"));
                repository.user.setGender(jUser.getString("gender"));
                repository.user.setEmail(jUser.getString("email"));

                callback.onSuccess(repository.user);
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                callback.onError("Information utilisateur indisponible");
            }

        }else {//error could be managed via error status
            callback.onError("Oops");
        }
    }

    @Override
    public void a(b_2<h0> call, Throwable t) {
        callback.onError("Oops");
    }
}
