package app.account;

import fr.tallatro.rdvsophro.model.Partner;

import java.io.IOException;

import k.h0;

import n.b_2;
import n.d0;
import n.d_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one partner from a JSON object; the repository argument is not kept.
 */
public class PartnerCallback implements d_2<h0> {

    public final ResultCallback callback;


    public PartnerCallback(SophroRepository repository, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(b_2<h0> call, d0<h0> response) {
        if(response.a()){
            try {
                JSONObject j = new JSONObject(response.b.p());

                Partner partner = new Partner();
                // Unlike the list callback, id, name, path and weight are all required here; a
                // missing one ends in onError.
                partner.setId(j.getLong("id"));
                partner.setName(j.getString("name"));
                partner.setPath(j.getString("path"));
                partner.setWeight(j.getInt("weight"));

                callback.onSuccess(partner);
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                callback.onError("Récupération d'un partenaire impossible pour le moment");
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
