/*
 * Plays one audio Resource passed as JSON in the resource extra. It shows the resource's name and
 * description, loads its picto as background, asks for a random partner whose image fills
 * partnerImage, and streams the resource's full path through a MediaPlayer. Preparation is
 * asynchronous: onPrepared stores the duration, prints the total time, starts playback, begins a
 * once-a-second progress loop and removes the root fragment shown at the end of onCreate. Playback
 * ending closes the screen; onStop pauses, onResume restarts once prepared, and onDestroy cancels
 * pending ticks and releases the player.
 */
package fr.tallatro.rdvsophro;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.account.PartnerCallback;
import app.account.ResultCallback;
import app.account.SophroRepository;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import fr.tallatro.rdvsophro.model.Partner;
import fr.tallatro.rdvsophro.model.Resource;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AudioActivity extends SophroActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnTouchListener  {
    public Partner partner;
    public Resource resource;
    public SeekBar seekBar;

    public MediaPlayer player;
    /**
     * Total length in milliseconds, set in onPrepared; updateProgress divides by it.
     */
    public int duration;
    public final Handler handler = new Handler();
    /**
     * Stays false until onPrepared, so onResume, which also runs right after onCreate, does not
     * start a player that is still preparing.
     */
    public boolean prepared;

    // Called when the activity is loaded
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        Gson gson = new Gson();
        this.resource = gson.fromJson(getIntent().getStringExtra("resource"), Resource.class);

        ((TextView)findViewById(R.id.titre)).setText(this.resource.getName());
        ((TextView)findViewById(R.id.description)).setText(this.resource.getDescription());

        seekBar = findViewById(R.id.seekBar);
        seekBar.setMax(99); // It means 100% .0-99
        seekBar.setOnTouchListener(this);

        SophroRepository repository = SophroRepository.RepositoryHolder.instance;
        ResultCallback partnerCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object arg) {
                partner = (Partner) arg;
                ImageView partnerImage = findViewById(R.id.partnerImage);
                Picasso.get().load(partner.getFullPath()).into(partnerImage, null);
            }

            @Override
            public void onError(String error) {}
        };
        // The partner image is filled in when the request returns; on error partnerImage keeps its
        // layout content.
        repository.getApi().getRandomPartners().enqueue(new PartnerCallback(repository, partnerCallback));

        ImageView imageView = findViewById(R.id.backgroundImage);
        RequestCreator request = Picasso.get().load(resource.getFullPictoPath());
        request.placeholder(R.drawable.logo_alpa);
        request.into(imageView, null);

        //Audio

        player = new MediaPlayer();
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        player.setVolume(50,50);
        try {
            player.setDataSource(this.resource.getFullPath());
            // Returns at once; onPrepared arrives later through the main looper, so the
            // showRootFragment call below runs before the matching removeRootFragment.
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // Without a source nothing can play: say so and close the screen.
            Toast.makeText(this, "Lecture de la séance impossible pour le moment", Toast.LENGTH_SHORT).show();
            finish();
        }

        createContentFrame();
        showRootFragment();
    }

    public final void updateProgress() {
        // Percent of the track played: at 90,500 ms of 300,000 ms, 90500/300000*100 = 30.17,
        // truncated to 30.
        seekBar.setProgress((int)(((float)player.getCurrentPosition()/duration)*100));

        // Current position as mm:ss: 90,500 ms gives 1 minute and 90 - 60 = 30 seconds, so 01:30.
        String hms = String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(player.getCurrentPosition()),
                TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(player.getCurrentPosition())));
        ((TextView)findViewById(R.id.start)).setText(hms);

        // The loop reschedules itself only while playing, so pausing ends it, and pause() or
        // onResume() start it again.
        if (player.isPlaying()) {
            Runnable updater = new Runnable() {
                @Override
                public void run() {
                    updateProgress();
                }
            };
            handler.postDelayed(updater,1000 );
        }
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percentage) {
    }

    /**
     * Toggles playback from the button and relabels it; v has to be a Button.
     */
    public void pause(View v) {
        if (player.isPlaying()) {
            player.pause();
            ((Button)v).setText(getString(R.string.play));
        } else {
            player.start();
            updateProgress();
            ((Button)v).setText(getString(R.string.pause));
        }

    }

    /**
     * Finishing here ends the screen, which leads to onDestroy stopping and releasing the player.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        //Invoked when playback of a media source has completed.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.stop();
        // No tick may reach the player once it is released.
        handler.removeCallbacksAndMessages(null);
        player.release();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        duration = player.getDuration();

        String hms = String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
        ((TextView)findViewById(R.id.end)).setText(hms);

        // Starts playback if it is not already playing, otherwise pauses it; after prepareAsync
        // the player is stopped, so this starts it.
        if (! player.isPlaying() ) player.start(); else player.pause();
        updateProgress();
        removeRootFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (prepared) {
            player.start();
            updateProgress();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        player.pause();
    }

    /**
     * Returning true consumes every touch on the seek bar, so it only displays progress and cannot
     * be dragged to seek.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
