/*
 * Inflates fragment_first2 and, when button_first is tapped, navigates along
 * action_First2Fragment_to_Second2Fragment.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class First2Fragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(com.melratra.kurananaliz.kurananaliz.R.layout.fragment_first2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is set here because the inflated view exists only after onCreateView has
        // returned.
        view.findViewById(com.melratra.kurananaliz.kurananaliz.R.id.button_first).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // findNavController looks up the controller through the fragment's hosts and
                // throws IllegalStateException if no NavHostFragment contains this fragment.
                androidx.navigation.fragment.NavHostFragment.findNavController(First2Fragment.this)
                        .navigate(com.melratra.kurananaliz.kurananaliz.R.id.action_First2Fragment_to_Second2Fragment);
            }
        });
    }
}
