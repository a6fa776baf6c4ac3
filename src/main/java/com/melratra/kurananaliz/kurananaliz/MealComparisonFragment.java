/*
 * Shows the meal entries for one comparison mode as a reorderable checkbox list. onCreate applies
 * a theme chosen by ReaderDisplay.themeMode and reads the mode from the arguments. onCreateView
 * loads the entries sorted for that mode into a CheckBoxListAdapter and attaches an
 * ItemTouchHelper driven by a SwipeTouchCallback; the adapter calls back into onStartDrag to begin
 * a drag. When the view is destroyed, the adapter's current order is written back for the same
 * mode and ChangeNotifier listeners are notified.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratra.kurananaliz.kurananaliz.y.ChangeNotifier;
import com.melratra.kurananaliz.kurananaliz.y.ItemDragStarter;
import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;
import com.melratra.kurananaliz.kurananaliz.y.SwipeTouchCallback;

import java.util.List;

public class MealComparisonFragment extends Fragment implements ItemDragStarter {

    // The checkbox recyclerview and its related components
    private RecyclerView recyclerView;
    /**
     * Created in onCreateView, so onStartDrag can only be used once the view exists.
     */
    private ItemTouchHelper itemTouchHelper;
    private int comparisonMode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // themeMode 0 and 1 pick their own themes, and any other value falls back to the Ocean
        // theme. This is set before onCreateView inflates the layout.
        if (ReaderDisplay.themeMode == 0)
            getContext().setTheme(R.style.AppTheme_BlueSky_NoActionBar);
        else if (ReaderDisplay.themeMode == 1)
            getContext().setTheme(R.style.AppTheme_DarkSky_NoActionBar);
        else
            getContext().setTheme(R.style.AppTheme_Ocean_NoActionBar);

       // Arguments must be set; getInt returns 0 when the key is absent.
       comparisonMode = getArguments().getInt("MealKarsilastirmaMod");
    }

    // Lets the custom adapter start drag events on the checkbox recyclerview
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_meal_order_list, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // load the meal entries for the current mode, which will populate the recyclerview
        List<Surah> meals = QuranDatabaseHelper.getInstance(getContext()).getMealsSorted(comparisonMode);
        // Passing this as the drag starter lets the adapter call onStartDrag from its rows.
        CheckBoxListAdapter adapter = new CheckBoxListAdapter(getContext(), this, meals);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // this will allow the user to reorder the checkboxes by using a drag and drop
        SwipeTouchCallback callback = new SwipeTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        ReaderDisplay.getInstance(getContext());
        ReaderDisplay.tintIcons(null);

        return rootView;
    }
    
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Save
        QuranDatabaseHelper.getInstance(getContext()).updateMealOrder(((CheckBoxListAdapter)recyclerView.getAdapter()).getItems(), comparisonMode);
        ChangeNotifier.getInstance();
        // Runs after the save, so anything reacting to the notice reads the stored order.
        ChangeNotifier.notifyListeners();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tints again on each resume, not only when the view is created.
        ReaderDisplay.tintIcons(null);
    }
}
