package app.account;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Patterns;

import c.w.w;

import d.b.a.a.a;
import d.b.a.a.b_2;
import d.b.a.a.e_2;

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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import k.h0;

import n.d0;
import n.d_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared session state: the user plus the cached themes, partners and resources. RepositoryHolder
 * builds the single instance the first time it is read.
 */
public class SophroRepository {

    public UserSophro user;
    public ArrayList<Theme> themes;
    public ArrayList<Partner> partners;
    public ArrayList<Resource> resources;
    public Resources androidResources;

    public static class RepositoryHolder {
        public static final SophroRepository instance = new SophroRepository();
    }

    public SophroRepository() {
        themes = new ArrayList<>();
        partners = new ArrayList<>();
        resources = new ArrayList<>();
        // Reads SophroApp.instance during construction, so the app must have set it before the
        // repository is first used.
        androidResources = SophroApp.instance.getResources();
    }

    public final String getSophroId(){
        // With no stored token, the result is the empty string.
        if(getToken() != null) {
            e_2 jwt = new e_2(getToken().getToken());
            // An absent sophroId entry is replaced by a new a, so the call below never runs on
            // null.
            b_2 sophroId = jwt.n.a.get("sophroId"); if(sophroId == null) sophroId = new a();
            return sophroId.a();
        }
        return "";
    }
    public DMToken getToken(){
        List<DMToken> tokens = StoreHolder.instance.store.a(DMToken.class).b();
        // Returns the first token in the list, or null when the list is empty.
        if(tokens.size() > 0)return tokens.get(0);
        return null;
    }

    //get displayable error
    public final String extractError(d0<h0> response){
        // Maps the "detail" field of the error body to the string resource of that name; an
        // unknown name or an unreadable body both give R.string.ERR.
        try {
            JSONObject jObjError = new JSONObject(response.c.p());
            String stringKey = jObjError.getString("detail");
            int errorStringId = androidResources.getIdentifier(stringKey,"string", SophroApp.instance.getPackageName());
            if(errorStringId == 0 )return androidResources.getString(R.string.ERR);
            return androidResources.getString(errorStringId);
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            return androidResources.getString(R.string.ERR);
        }
    }

    public void login(String email, String password, ResultCallback callback) {

        HashMap<String,String> params = new HashMap<>();
        params.put("email",email); params.put("password",password);

        w.a(getToken())
                .c(params).a(new d_2<DMToken>() {
            @Override
            public void a(n.b_2<DMToken> call, d0<DMToken> response) {
                if(response.a()){
                    DMToken token = response.b;
                    // An empty token string in a success response counts as refused access, and
                    // nothing is saved.
                    if(!token.getToken().equals("")){
                        // The token is saved before onSuccess, so the receiver can already read it
                        // through getToken.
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
            public void a(n.b_2<DMToken> call, Throwable t) {
                callback.onError("Oops");
            }
        });
    }

    /**
     * Does nothing when the store is null; clearing and storing are two separate steps, each with
     * its own finally block.
     */
    public final void saveToken(DMToken mToken) {
        BoxStore store = StoreHolder.instance.store;
        if(store != null){
            // remove every stored token, then store the new one
            g.a.a clearBox = store.a(DMToken.class);
            Cursor clearCursor = clearBox.d();
            try {
                clearCursor.a();
                clearBox.a(clearCursor);
            } finally {
                clearBox.c(clearCursor);
            }
            g.a.a putBox = store.a(DMToken.class);
            Cursor putCursor = putBox.d();
            try {
                putCursor.a(mToken);
                putBox.a(putCursor);
            } finally {
                putBox.c(putCursor);
            }
        }
    }

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public void register(String email, String password, String confirmPassword, String prenom, String lastname, String gender, ResultCallback callback) {

        HashMap<String,String> params = new HashMap<>();
        params.put("email",email); params.put("password",password);
        params.put("confirmPassword",confirmPassword); params.put("firstname",prenom);
        params.put("lastname",lastname); params.put("gender",gender);


        w.a(getToken())
                .b(params).a(new d_2<h0>() {
            @Override
            public void a(n.b_2<h0> call, d0<h0> response) {
                // Failure handling repeats extractError, but an unreadable body gives a
                // registration message instead of R.string.ERR.
                if(!response.a()) {
                    try {
                        JSONObject jObjError = new JSONObject(response.c.p());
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
                    h0 res = response.b;
                    // On success the body is ignored and the ACTIVATED_CODE_SENT text is reported.
                    String mail = androidResources.getString(R.string.ACTIVATED_CODE_SENT);
                    callback.onSuccess(mail);
                }
            }

            @Override
            public void a(n.b_2<h0> call, Throwable t) {
                callback.onError("Oops");

            }
        });
    }

    /**
     * Clears the stored tokens and the user, and always reports success, even when the store is
     * null.
     */
    public void logout(ResultCallback callback) {
        BoxStore store = StoreHolder.instance.store;
        if(store != null){
            store.a(DMToken.class).e();
        }
        user = null;

        callback.onSuccess(null);
    }
}
