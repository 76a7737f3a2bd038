package app.account;

import k.h0;

import n.b_2;
import n.d0;
import n.d_2;

/**
 * Keeps the submitted names and gender so they can be copied into the cached user once the server
 * accepts them.
 */
public class UpdateUserCallback implements d_2<h0> {

    public final String firstname;
    public final String lastname;
    public final String gender;
    public final SophroRepository repository;
    public final ResultCallback callback;

    public UpdateUserCallback(SophroRepository repository, String firstname, String lastname, String gender, ResultCallback callback) {
        this.repository = repository;
        this.firstname = firstname;
        this.lastname = lastname;
        this.gender = gender;
        this.callback = callback;
    }

    @Override
    public void a(b_2<h0> call, d0<h0> response) {
        if(response.a()){
            // repository.user must already be set here, or this throws.
            repository.user.setFirstname(firstname);
            repository.user.setLastname(lastname);
            repository.user.setGender(gender);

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
