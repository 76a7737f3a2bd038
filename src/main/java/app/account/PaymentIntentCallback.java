package app.account;

import java.io.IOException;

import k.h0;

import n.b_2;
import n.d0;
import n.d_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports only the clientSecret string from the JSON body; the repository argument is not kept.
 */
public class PaymentIntentCallback implements d_2<h0> {

    public final ResultCallback callback;


    public PaymentIntentCallback(SophroRepository repository, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(b_2<h0> call, d0<h0> response) {
        if(response.a()){
            try {
                JSONObject j = new JSONObject(response.b.p());

                // A missing clientSecret key throws JSONException, and the failure is reported
                // through onError.
                String clientSecret = j.getString("clientSecret");
                callback.onSuccess(clientSecret);
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                callback.onError("Récupération d'une intention de paiement impossible pour le moment");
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
