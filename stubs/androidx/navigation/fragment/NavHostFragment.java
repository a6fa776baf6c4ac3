// Stands in for the Navigation component's NavHostFragment, for its one call the app makes:
// findNavController(fragment), the controller that navigates from that fragment.
package androidx.navigation.fragment;

import android.support.v4.app.Fragment;

import androidx.navigation.NavController;

public final class NavHostFragment {
    private NavHostFragment() {
    }

    public static NavController findNavController(Fragment fragment) {
        return new NavController(fragment);
    }
}
