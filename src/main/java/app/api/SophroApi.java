package app.api;

import fr.tallatro.api.DMToken;

import java.util.HashMap;

import k.h0;

import n.b_2;
import n.k0.e_2;
import n.k0.g_2;
import n.k0.p;
import n.k0.q;

import org.json.JSONObject;

/**
 * Paths are relative; a {id} segment is filled from the argument bound to "id".
 */
public interface SophroApi {

  /**
   * Only login and requestPasswordReset return a typed result; every other call returns h0 and
   * leaves parsing to its callback.
   */
  @g_2(path = "login_check", method = "POST", hasBody = true)
  b_2<DMToken> login(@n.k0.a HashMap params);

  @g_2(path = "users/lostPassword", method = "GET", hasBody = false)
  b_2<JSONObject>  requestPasswordReset(@q("email") String email);

  @g_2(path = "users/{id}/updatePassword", method = "PUT", hasBody = true)
  b_2<h0> updatePassword(@p("id") String userId, @n.k0.a HashMap params);

  @e_2("partners")
  b_2<h0> getPartners();

  @e_2("partners/random")
  b_2<h0> getRandomPartners();

  @g_2(path = "pay", method = "POST", hasBody = true)
  b_2<h0> payOrder(@n.k0.a HashMap params);

  @e_2("thematiques")
  b_2<h0> getThemes();

  @g_2(path = "resources/theme", method = "GET", hasBody = false)
  b_2<h0> getResourcesByTheme(@q("theme") String theme);

  @g_2(path = "users_sophro/register", method = "POST", hasBody = true)
  b_2<h0> registerUserSophro(@n.k0.a HashMap params);

  @e_2("users_sophro/{id}")
  b_2<h0> getUserSophro(@p("id") String userId);

  @g_2(path = "users_sophro/{id}", method = "PUT", hasBody = true)
  b_2<h0> updateUserSophro(@p("id") String userId, @n.k0.a HashMap params);

  @g_2(path = "users_sophro/confirm", method = "POST", hasBody = true)
  b_2<h0> confirmUserSophro(@n.k0.a HashMap params);
}
