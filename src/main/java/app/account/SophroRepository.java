/*
 * Account state and backend access. It holds the signed-in user and the cached theme, partner and
 * resource lists, keeps the auth token in the ObjectBox store, and builds the Retrofit client that
 * sends it. login saves the returned token, so later getApi calls build an interceptor carrying
 * it; logout deletes the stored tokens and clears the user. The callback classes in this package
 * fill the caches and the user. RepositoryHolder creates the shared instance on first use of that
 * holder class.
 */
package app.account;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;

import app.api.SophroApi;
import app.auth.AuthInterceptor;
import app.auth.RetrofitHolder;
import app.auth.StoreHolder;

import fr.tallatro.api.DMToken;
import fr.tallatro.rdvsophro.R;
import fr.tallatro.rdvsophro.SophroApp;
import fr.tallatro.rdvsophro.model.Partner;
import fr.tallatro.rdvsophro.model.Resource;
import fr.tallatro.rdvsophro.model.Theme;
import fr.tallatro.rdvsophro.model.UserSophro;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.EntityBox;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class SophroRepository {

    /**
     * Base URL of the REST backend; a run or a test points it at another server.
     */
    public static String apiUrl = "https://api.booking.example/";

    /**
     * Set by UserCallback after the profile loads and cleared by logout. UpdateUserCallback writes
     * into it, so the profile must be loaded first.
     */
    public UserSophro user;
    /**
     * Theme cache, cleared, refilled and sorted by position in ThemesCallback, always as this same
     * list object.
     */
    public ArrayList<Theme> themes;
    /**
     * Partner cache, cleared and refilled in place by PartnersCallback, which also hands this list
     * to its caller.
     */
    public ArrayList<Partner> partners;
    public ArrayList<Resource> resources;
    public Resources androidResources;

    /**
     * The JVM initializes instance only when this nested class is first used. By then
     * SophroApp.instance must already exist, because the constructor reads it.
     */
    public static class RepositoryHolder {
        public static final SophroRepository instance = new SophroRepository();
    }

    public SophroRepository() {
        themes = new ArrayList<>();
        partners = new ArrayList<>();
        resources = new ArrayList<>();
        // Requires the application singleton to be set. extractError and register use these
        // resources to look up localized strings by name.
        androidResources = SophroApp.instance.getResources();
    }

    public final String getSophroId(){
        // getToken queries the store each time it is called, twice here. With no stored token the
        // result is an empty string, not null.
        if(getToken() != null) {
            JWT jwt = new JWT(getToken().getToken());
            // An absent sophroId entry gives an empty claim, so the call below never runs on
            // null.
            Claim sophroId = jwt.getClaim("sophroId");
            return sophroId.asString();
        }
        return "";
    }
    public DMToken getToken(){
        // Reads every stored token and returns the first one. saveToken clears the others before
        // storing, so this is the current session token, or null after logout.
        List<DMToken> tokens = new EntityBox<>(StoreHolder.instance.store, DMToken.class).getAll();
        if(tokens.size() > 0)return tokens.get(0);
        return null;
    }

    /**
     * A client for the backend at apiUrl that sends the stored token; its callbacks run on the main
     * thread.
     */
    public SophroApi getApi() {
        // A new client is built on each call, so the interceptor captures the token stored at that
        // moment. A token saved later is sent only by clients built afterwards.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new AuthInterceptor(getToken())).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(apiUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
        // Replaced on every call, so the holder refers to the Retrofit built by the latest getApi.
        RetrofitHolder.instance = new RetrofitHolder(retrofit);
        return retrofit.create(SophroApi.class);
    }

    //get displayable error
    public final String extractError(Response<ResponseBody> response){
        try {
            // Looks up a string resource named by the body's detail key. For example,
            // {"detail":"FOO"} with no string named FOO makes getIdentifier return 0, which gives
            // the generic ERR text.
            JSONObject jObjError = new JSONObject(response.errorBody().string());
            String stringKey = jObjError.getString("detail");
            int errorStringId = androidResources.getIdentifier(stringKey,"string", SophroApp.instance.getPackageName());
            if(errorStringId == 0 )return androidResources.getString(R.string.ERR);
            return androidResources.getString(errorStringId);
        } catch (JSONException | IOException e) {
            // An unparseable body or a missing detail key also yields the generic text.
            e.printStackTrace();
            return androidResources.getString(R.string.ERR);
        }
    }

    public void login(String email, String password, ResultCallback callback) {

        HashMap<String,String> params = new HashMap<>();
        params.put("email",email); params.put("password",password);

        getApi()
                .login(params).enqueue(new Callback<DMToken>() {
            @Override
            public void onResponse(Call<DMToken> call, Response<DMToken> response) {
                if(response.isSuccessful()){
                    DMToken token = response.body();
                    // A 2xx with an empty token string counts as refused access. The token is
                    // stored before onSuccess so that the caller's next getApi call already sends
                    // it.
                    if(!token.getToken().equals("")){
                        saveToken(token);
                        callback.onSuccess(token.getToken());
                    }else {
                        callback.onError("Accès refusé");
                    }
                }else {//error could be managed via error status
                    callback.onError("Oops");
                }
            }

            @Override
            public void onFailure(Call<DMToken> call, Throwable t) {
                callback.onError("Oops");
            }
        });
    }

    public final void saveToken(DMToken mToken) {
        BoxStore store = StoreHolder.instance.store;
        // Without an opened store nothing is saved and no error is raised, so login still reports
        // success.
        if(store != null){
            // remove every stored token, then store the new one
            EntityBox clearBox = new EntityBox(store, DMToken.class);
            // The deletion runs in its own write before a second write puts the new token, so only
            // the new token remains.
            Cursor clearCursor = clearBox.openWriteCursor();
            try {
                clearCursor.deleteAll();
                clearBox.finishWrite(clearCursor);
            } finally {
                clearBox.abortWrite(clearCursor);
            }
            EntityBox putBox = new EntityBox(store, DMToken.class);
            Cursor putCursor = putBox.openWriteCursor();
            try {
                putCursor.put(mToken);
                putBox.finishWrite(putCursor);
            } finally {
                putBox.abortWrite(putCursor);
            }
        }
    }

    public static boolean isValidEmail(CharSequence target) {
        // Null or empty input is rejected before Android's email pattern is applied.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public void register(String email, String password, String confirmPassword, String prenom, String lastname, String gender, ResultCallback callback) {

        HashMap<String,String> params = new HashMap<>();
        params.put("email",email); params.put("password",password);
        params.put("confirmPassword",confirmPassword); params.put("firstname",prenom);
        params.put("lastname",lastname); params.put("gender",gender);


        getApi()
                .registerUserSophro(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Same detail-key lookup as extractError, written out here. A read or parse
                // failure gives a registration-specific message instead of the generic one.
                if(!response.isSuccessful()) {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        String stringKey = jObjError.getString("detail");
                        int errorStringId = androidResources.getIdentifier(stringKey, "string", SophroApp.instance.getPackageName());
                        String error = errorStringId == 0
                                ? androidResources.getString(R.string.ERR)
                                : androidResources.getString(errorStringId);
                        callback.onError(error);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        callback.onError("Inscription indisponible pour l'instant");
                    }
                }else {
                    ResponseBody res = response.body();
                    // The success data is the localized activation-code message, not anything from
                    // the response body.
                    String mail = androidResources.getString(R.string.ACTIVATED_CODE_SENT);
                    callback.onSuccess(mail);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onError("Oops");

            }
        });
    }

    public void logout(ResultCallback callback) {
        BoxStore store = StoreHolder.instance.store;
        if(store != null){
            // Removing every stored token makes getToken return null, so clients built afterwards
            // send no Authorization header.
            new EntityBox<>(store, DMToken.class).removeAll();
        }
        user = null;

        // Reports success synchronously on the calling thread; no server call is made.
        callback.onSuccess(null);
    }
}
