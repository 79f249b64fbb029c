package me.garsavio.Pedometer.Base;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import me.garsavio.g7anno.G7Anno;
import me.garsavio.g7anno.processor.G7Processor;

/**
 * An activity driven by its G7Anno processor: on create it reads the intent extras, sets the
 * processor's layout when there is one, binds views and click responders and registers the
 * broadcast responders on the LocalBroadcastManager (until destroy). Then onCreateContent and
 * afterCreate run. Without a processor it is a plain AppCompatActivity.
 */
public class G7SupportActivity extends AppCompatActivity {
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        G7Processor processor = G7Anno.adaptProcessor(getClass());
        if (processor != null) {
            processor.parseArgs(this, getIntent().getExtras());
            int layout = processor.getLayout(this, this);
            if (layout != 0) {
                setContentView(layout);
            }
            processor.bind(this, null);
            broadcastReceiver = processor.registerReceiver(this, this);
        }
        onCreateContent(savedInstanceState);
        afterCreate(savedInstanceState);
    }

    protected void onCreateContent(Bundle savedInstanceState) {
    }

    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroy();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
