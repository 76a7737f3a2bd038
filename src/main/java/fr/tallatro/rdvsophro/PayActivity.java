/*
 * Collects a buyer's first name, last name and email and asks the backend to create a payment,
 * keeping the id it returns. If the repository already holds a user, the fields are filled from
 * it, the payment is requested at once and step 2 is shown. Otherwise step 1's form is shown, and
 * the next button validates it before switching steps and requesting the payment. createPayment
 * relies on the loader frame from SophroActivity, so createContentFrame runs before any payment
 * request.
 */
package fr.tallatro.rdvsophro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.account.PaymentIntentCallback;
import app.account.ResultCallback;
import app.account.SophroRepository;
import app.api.SophroApi;

import fr.tallatro.rdvsophro.model.UserSophro;

import java.util.HashMap;

public class PayActivity extends SophroActivity {

    public String firstName;
    public String lastName;
    public String email;

    /**
     * Set only by the success callback; stays null until the backend answers.
     */
    public String paymentId;

    public Button payButton;

    public View checkoutStep1, checkoutStep2;

    /**
     * Reads the three name and email fields at call time, so callers set them first. The loader
     * stays up until either callback removes it. The request is queued asynchronously, and
     * PaymentIntentCallback hands its outcome to the ResultCallback built here.
     */
    public final void createPayment() {
        showRootFragment();

        SophroRepository repo = SophroRepository.RepositoryHolder.instance;

        ResultCallback callback = new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                paymentId = result;
                removeRootFragment();
            }

            @Override
            public void onError(String message) {
                removeRootFragment();
            }
        };

        // API client built with the user's token
        SophroApi api = repo.getApi();

        // Keys sent to the backend: firstname, lastname and email.
        HashMap<String, String> params = new HashMap<>();
        params.put("firstname", firstName);
        params.put("lastname", lastName);
        params.put("email", email);

        api.payOrder(params).enqueue(new PaymentIntentCallback(repo, callback));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        payButton = findViewById(R.id.payButton);
        checkoutStep1 = findViewById(R.id.checkout_step1);
        checkoutStep2 = findViewById(R.id.checkout_step2);

        // Must come before the createPayment call below, which places the loader into this frame.
        createContentFrame();

        UserSophro user = SophroRepository.RepositoryHolder.instance.user;

        if(user != null) {
            firstName = user.getFirstname();
            lastName = user.getLastname();
            email = user.getEmail();

            createPayment();

            // INVISIBLE keeps the hidden step's layout space, so both steps stay in place and are
            // simply swapped.
            checkoutStep1.setVisibility(View.INVISIBLE);
            checkoutStep2.setVisibility(View.VISIBLE);
        } else {
            checkoutStep1.setVisibility(View.VISIBLE);
            checkoutStep2.setVisibility(View.INVISIBLE);
        }

        View nextButton = findViewById(R.id.nextButton);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read at click time, overwriting any earlier values.
                email = ((EditText)findViewById(R.id.email)).getText().toString();
                firstName = ((EditText)findViewById(R.id.firstname)).getText().toString();
                lastName = ((EditText)findViewById(R.id.lastname)).getText().toString();

                // Any empty field or an invalid email keeps step 1 open. The length test only
                // rejects empty text, so a name of a single space passes.
                if(!SophroRepository.isValidEmail(email) || firstName.length() <= 0 || lastName.length() <= 0) {
                    Toast.makeText(PayActivity.this, "Merci de renseigner tous les champs correctement", Toast.LENGTH_SHORT).show();
                } else {
                    checkoutStep1.setVisibility(View.INVISIBLE);
                    checkoutStep2.setVisibility(View.VISIBLE);

                    createPayment();
                }
            }
        });

        payButton.setOnClickListener(v -> {});
    }

    /**
     * Opens the terms page in whichever app handles the VIEW intent.
     */
    public void cgv(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://booking.example/cgv"));
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
