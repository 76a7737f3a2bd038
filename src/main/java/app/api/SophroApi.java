/*
 * Retrofit declaration of the HTTP endpoints the app calls; each method builds a Call that a
 * caller runs with enqueue and a callback. The paths have no leading slash, so Retrofit resolves
 * them against the base URL.
 */
package app.api;

import fr.tallatro.api.DMToken;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SophroApi {

  /**
   * Only login and requestPasswordReset return a typed result; every other call returns
   * ResponseBody and leaves parsing to its callback.
   */
  @HTTP(path = "login_check", method = "POST", hasBody = true)
  Call<DMToken> login(@Body HashMap params);

  /**
   * The email goes in the query string, so this request is sent without a body.
   */
  @HTTP(path = "users/lostPassword", method = "GET", hasBody = false)
  Call<JSONObject>  requestPasswordReset(@Query("email") String email);

  /**
   * The {id} segment is filled from userId, and the converter of the Retrofit instance serializes
   * the map as the request body.
   */
  @HTTP(path = "users/{id}/updatePassword", method = "PUT", hasBody = true)
  Call<ResponseBody> updatePassword(@Path("id") String userId, @Body HashMap params);

  @GET("partners")
  Call<ResponseBody> getPartners();

  @GET("partners/random")
  Call<ResponseBody> getRandomPartners();

  @HTTP(path = "pay", method = "POST", hasBody = true)
  Call<ResponseBody> payOrder(@Body HashMap params);

  @GET("thematiques")
  Call<ResponseBody> getThemes();

  /**
   * The theme is sent as a query parameter, not as a path segment.
   */
  @HTTP(path = "resources/theme", method = "GET", hasBody = false)
  Call<ResponseBody> getResourcesByTheme(@Query("theme") String theme);

  @HTTP(path = "users_sophro/register", method = "POST", hasBody = true)
  Call<ResponseBody> registerUserSophro(@Body HashMap params);

  @GET("users_sophro/{id}")
  Call<ResponseBody> getUserSophro(@Path("id") String userId);

  @HTTP(path = "users_sophro/{id}", method = "PUT", hasBody = true)
  Call<ResponseBody> updateUserSophro(@Path("id") String userId, @Body HashMap params);

  @HTTP(path = "users_sophro/confirm", method = "POST", hasBody = true)
  Call<ResponseBody> confirmUserSophro(@Body HashMap params);
}
