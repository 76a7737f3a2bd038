package app.account;

import k.h0;

import n.b_2;
import n.d0;
import n.d_2;

/**
 * Same handling as ActionCallback: null on success, the extractError text on a failed status, and
 * "Oops" when the call itself fails.
 */
public class ResponseCallback implements d_2<h0> {

    public final SophroRepository repository;
    public final ResultCallback callback;

    public ResponseCallback(SophroRepository repository, ResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void a(b_2<h0> call, d0<h0> response) {
        if(response.a()){
            callback.onSuccess(null);
        }else {//error could be managed via error status
            callback.onError(repository.extractError(response));
        }
    }

    @Override
    public void a(b_2<h0> call, Throwable t) {
        callback.onError("Oops");
    }
}
