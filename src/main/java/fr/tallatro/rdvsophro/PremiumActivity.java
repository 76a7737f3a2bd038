/*
 * Shows the premium layout; it has no logic beyond inflating it.
 */
package fr.tallatro.rdvsophro;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class PremiumActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
    }
}
