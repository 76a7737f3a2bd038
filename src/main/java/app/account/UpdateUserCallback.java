/*
 * Completes a profile update. It holds the submitted first name, last name and gender, and copies
 * them into the repository's user only when the server answers 2xx. Rejections are reported
 * through extractError.
 */
package app.account;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateUserCallback implements Callback<ResponseBody> {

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
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if(response.isSuccessful()){
            // repository.user must already be loaded because these setters run on it directly.
            // Email and premium fields stay as they were.
            repository.user.setFirstname(firstname);
            repository.user.setLastname(lastname);
            repository.user.setGender(gender);

            callback.onSuccess(null);
        }else {//error could be managed via error status
            callback.onError(repository.extractError(response));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        callback.onError("Oops");

    }
}
