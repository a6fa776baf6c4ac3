/*
 * Inflates fragment_first and moves to the next destination through
 * action_FirstFragment_to_SecondFragment when button_first is tapped.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FirstFragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(com.melratra.kurananaliz.kurananaliz.R.layout.fragment_first, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The button is looked up in the view passed in, which is the layout returned by
        // onCreateView.
        view.findViewById(com.melratra.kurananaliz.kurananaliz.R.id.button_first).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This works only when the fragment sits inside a NavHostFragment. Otherwise the
                // controller lookup throws IllegalStateException.
                androidx.navigation.fragment.NavHostFragment.findNavController(FirstFragment.this)
                        .navigate(com.melratra.kurananaliz.kurananaliz.R.id.action_FirstFragment_to_SecondFragment);
            }
        });
    }
}
