/*
 * Shows the profile of the user held by the repository singleton and sends edits to the server.
 * onCreateView fills the fields and wires the buttons. saveProfile reads the fields back, asks the
 * host to show progress and enqueues an update, whose outcome reaches the host through
 * ProfileListener. The host activity must implement ProfileListener, which onAttach enforces, and
 * onDetach drops it so that late answers are ignored.
 */
package app.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.account.ResultCallback;
import app.account.SophroRepository;
import app.account.UpdateUserCallback;

import fr.tallatro.rdvsophro.R;
import fr.tallatro.rdvsophro.UpdatePasswordActivity;
import fr.tallatro.rdvsophro.model.UserSophro;

import java.util.HashMap;

public class ProfileFragment extends Fragment {

  public ProfileListener listener;

  public ProfileFragment() {

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment

    final View root = inflater.inflate(R.layout.fragment_profil, container, false);

    // The user is read once, when the view is built; later changes in the repository do not
    // refresh these fields.
    UserSophro user = SophroRepository.RepositoryHolder.instance.user;

    ((TextView) root.findViewById(R.id.email)).setText(user.getEmail());
    ((TextView) root.findViewById(R.id.firstname)).setText(user.getFirstname());
    ((TextView) root.findViewById(R.id.lastname)).setText(user.getLastname());

    RadioButton genderF = root.findViewById(R.id.genderF);
    RadioButton genderH = root.findViewById(R.id.genderH);
    // A gender other than "F" or "H" leaves both buttons unchecked.
    genderF.setChecked(user.getGender().equals("F"));
    genderH.setChecked(user.getGender().equals("H"));

    root.findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        saveProfile(root);
      }
    });

    root.findViewById(R.id.change_pwd).setOnClickListener(view -> {
      Intent intent = new Intent(getActivity(),UpdatePasswordActivity.class);
      getActivity().startActivity(intent);
    });

    return root;
  }

  public final void saveProfile(View viewRoot) {
    //update profile...
    TextView firstname = viewRoot.findViewById(R.id.firstname);
    TextView lastname = viewRoot.findViewById(R.id.lastname);
    RadioButton genderF = viewRoot.findViewById(R.id.genderF);
    RadioButton genderH = viewRoot.findViewById(R.id.genderH);
    // Gender is "F", "H", or the empty string when neither button is checked; the same value goes
    // to the server and to UpdateUserCallback.
    String gender = genderF.isChecked() ? "F" : genderH.isChecked() ? "H" : "";

    listener.showProgress();
    SophroRepository repository = SophroRepository.RepositoryHolder.instance;
    String firstnameValue = firstname.getText().toString();
    String lastnameValue = lastname.getText().toString();
    // Results are forwarded without their payload or message, so the host learns only whether the
    // save succeeded or failed.
    ResultCallback callback = new ResultCallback() {
      @Override
      public void onError(String err) {
        if (listener != null) listener.onError();
      }

      @Override
      public void onSuccess(Object response) {
        if (listener != null) listener.onSuccess();
      }
    };
    // The request targets the id from getSophroId, while the field values go both into the body
    // and to UpdateUserCallback, which also receives the repository.
    String userId = repository.getSophroId();
    HashMap params = new HashMap<>();
    params.put("firstname", firstnameValue);
    params.put("lastname", lastnameValue);
    params.put("gender", gender);
    repository.getApi().updateUserSophro(userId, params).enqueue(new UpdateUserCallback(repository, firstnameValue, lastnameValue, gender, callback));

  }
  @Override
  public void onDetach() {
    super.onDetach();
    // listener is non-null only between attach and here; an answer that arrives after this
    // reaches no listener.
    listener = null;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof ProfileListener) {
      listener=(ProfileListener)context;
    } else {
      // Attaching to a host that lacks ProfileListener fails at once, rather than later at the
      // first save.
      throw new RuntimeException(context.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public interface ProfileListener {
    void onError();
    void onSuccess();
    void showProgress();
  }
}
