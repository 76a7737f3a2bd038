package app.account;

import k.h0;

import n.b_2;
import n.d0;
import n.d_2;

/**
 * Success carries null data; a failed status goes through extractError for a displayable message,
 * while a failed call gives "Oops".
 */
public class ActionCallback implements d_2<h0> {

    public final SophroRepository repository;
    public final ResultCallback callback;

    public ActionCallback(SophroRepository repository, ResultCallback callback) {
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
