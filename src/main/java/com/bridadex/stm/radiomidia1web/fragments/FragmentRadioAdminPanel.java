/*
 * Home panel: it hands its toolbar to the hosting MainActivity for the drawer toggle and makes one
 * button a play/stop switch over the process-wide RadioManager. The label is read back from
 * RadioManager.isPlaying when the view is made and after each tap. A panel rebuilt on recreation
 * therefore shows a stream that is still playing.
 */
package com.bridadex.stm.radiomidia1web.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bridadex.stm.radiomidia1web.Config;
import com.bridadex.stm.radiomidia1web.R;
import com.bridadex.stm.radiomidia1web.activities.MainActivity;
import com.bridadex.stm.radiomidia1web.services.RadioManager;

/**
 * Home: the toolbar with the drawer toggle, and a button that plays or stops the stream.
 */
public class FragmentRadioAdminPanel extends Fragment {

    private final RadioManager radioManager = RadioManager.getInstance();
    private Button buttonPlay;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_radio, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((MainActivity) requireActivity()).setupNavigationDrawer(toolbar);

        buttonPlay = view.findViewById(R.id.button_play);
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlaying is already true while the stream prepares, so a tap during buffering
                // stops it.
                if (radioManager.isPlaying()) {
                    radioManager.stop();
                } else {
                    radioManager.play(Config.STREAM_URL);
                }
                updateButton();
            }
        });
        updateButton();
    }

    private void updateButton() {
        buttonPlay.setText(radioManager.isPlaying() ? R.string.parar : R.string.ouvir);
    }
}
