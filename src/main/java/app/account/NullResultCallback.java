package app.account;

import n.b_2;
import n.d0;
import n.d_2;

import org.json.JSONObject;

/**
 * Reports null on any success status and "Oops" otherwise; the body and the repository argument
 * are never read.
 */
public class NullResultCallback implements d_2<JSONObject> {

    public final ResultCallback callback;

    public NullResultCallback(SophroRepository repository, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(b_2<JSONObject> call, d0<JSONObject> response) {
        if (response.a()) {
            callback.onSuccess(null);
        }else{
            callback.onError("Oops");
        }
    }

    @Override
    public void a(b_2<JSONObject> call, Throwable t) {
        callback.onError("Oops");
    }
}
