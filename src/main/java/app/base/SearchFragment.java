package app.base;

import android.view.View;

/**
 * Tab 5, the word search. No fragment of the tree is this screen (HomeGameFragment opens the
 * games, HomeDsbKewenCateFragment lists the texts), so it is the word tab's search on its own:
 * BookUnitFragment's search box sends wordSearch / oneword and a found word opens WordActivity3.
 */
public class SearchFragment extends BookUnitFragment {

    @Override
    public void loadData() {
        // Only the search bar: no units, no ads, no book switch.
        binding.item.bookButton.setVisibility(View.GONE);
        binding.pager.setVisibility(View.GONE);
    }
}
