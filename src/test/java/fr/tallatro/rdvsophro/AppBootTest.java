package fr.tallatro.rdvsophro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import app.auth.StoreHolder;

import fr.tallatro.api.DMToken;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppBootTest extends AppTest {

    @Test
    public void appOpensStoreAndKeepsTheToken() {
        assertNotNull(StoreHolder.instance.store);
        assertNull(repository.getToken());
        DMToken token = new DMToken();
        token.token = "abc";
        repository.saveToken(token);
        DMToken other = new DMToken();
        other.token = "def";
        repository.saveToken(other);
        assertEquals("def", repository.getToken().getToken());
        repository.logout(new app.account.ResultCallback() {
            public void onSuccess(Object data) { }
            public void onError(String message) { }
        });
        assertNull(repository.getToken());
    }

    @Test
    public void loginActivityStartsWithItsViews() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        EditText email = activity.findViewById(R.id.email);
        assertNotNull(email);
        assertNotNull(activity.findViewById(R.id.password));
        assertNotNull(activity.contentFrame);
    }
}
