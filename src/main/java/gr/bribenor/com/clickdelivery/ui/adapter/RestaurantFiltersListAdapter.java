/*
 * Shows restaurant filters as a RecyclerView list and records what the user picks. The constructor
 * flattens the input into mEntries: one untitled header plus one switch row for each filter that
 * is not STRING, then one sorting row, then for each STRING filter that has values a titled header
 * and one check row per value. Holders fetch their Entry by position, then read and write the
 * three selection fields. saveState and restoreState pass those fields through Icepick, and the
 * getters return the live maps. reset clears every selection and rebinds all rows.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;
import com.squareup.picasso.Picasso;

import gr.bribenor.com.clickdelivery.api.model.RestaurantFilter;
import gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class RestaurantFiltersListAdapter extends BaseRecyclerViewAdapter
{
	/**
	 * View-type ids returned by each Entry.getViewType and switched on in onCreateItemViewHolder;
	 * they must stay distinct.
	 */
	private static final int HEADER_TYPE = 1;
	private static final int SORTING_FILTER_TYPE = 2;
	private static final int BINARY_FILTER_TYPE = 3;
	private static final int MULTI_FILTER_TYPE = 4;

	/**
	 * Key of the chosen RestaurantSortingFilter, or empty for the default sort;
	 * SortingFilterHolder.bind matches it ignoring case.
	 */
	@State
	String mSelectedSort = "";

	/**
	 * Boolean state per filter key; a key that is absent or mapped to false counts as unselected.
	 */
	@State(value = ParcelerBundler.class)
	Map<String, Boolean> mSelectedBinaryFilters;

	/**
	 * Chosen values per STRING-filter key; a list is created on the first selection and can be
	 * left empty after values are cleared.
	 */
	@State(value = ParcelerBundler.class)
	Map<String, List<String>> mSelectedMultiFilters;

	/**
	 * Flat row model built once in the constructor, indexed by the positions passed to
	 * getBaseItemViewType and the bind methods.
	 */
	private List<Entry> mEntries;

	/**
	 * Null inputs become empty ones. Sorting reorders the caller's filters list in place. The
	 * selection maps are copied shallowly, so the inner value lists are still shared with the
	 * caller's map. Example: filters [STRING 'Cuisine' with 3 values, BOOLEAN 'Open'] produce rows
	 * Header(null), Open, Sorting, Header('Cuisine') and 3 value rows, 7 rows in all.
	 */
	public RestaurantFiltersListAdapter(@Nullable List<RestaurantFilter> filters,
			@Nullable List<RestaurantSortingFilter> sortingFilters,
			@Nullable Map<String, Boolean> selectedBinaryFilters,
			@Nullable Map<String, List<String>> selectedMultiFilters,
			@Nullable String selectedSort)
	{
		if(filters == null)
		{
			filters = new ArrayList<>();
		}
		else
		{
			// Boolean filters come first, string filters are ordered by their number of values
			Collections.sort(filters, (filter, filter2) -> {
				// Only mixed BOOLEAN/STRING pairs, and STRING pairs where both filters have
				// values, get an order; every other pair compares as 0 and keeps its input order,
				// because Collections.sort is stable. Example: STRING filters with 5 and 2 values
				// compare as 1, so the 2-value filter comes first.
				if (filter.getType() == RestaurantFilter.Type.BOOLEAN && filter2.getType() == RestaurantFilter.Type.STRING)
				{
					return -1;
				}
				else if(filter.getType() == RestaurantFilter.Type.STRING && filter2.getType() == RestaurantFilter.Type.BOOLEAN)
				{
					return 1;
				}
				else if(filter.getType() == RestaurantFilter.Type.STRING && filter.hasValues() && filter2.hasValues())
				{
					if (filter.getValues().size() > filter2.getValues().size())
					{
						return 1;
					}
					else if (filter.getValues().size() < filter2.getValues().size())
					{
						return -1;
					}
				}
				return 0;
			});
		}

		if(selectedBinaryFilters == null) selectedBinaryFilters = new LinkedHashMap<>();
		if(selectedMultiFilters == null) selectedMultiFilters = new LinkedHashMap<>();

		List<Entry> binaryFilters = new ArrayList<>();
		List<Entry> multiFilters = new ArrayList<>();

		mEntries = new ArrayList<>();

		for (RestaurantFilter filter : filters)
		{
			if(filter != null && filter.getType() == RestaurantFilter.Type.STRING)
			{
				// A STRING filter without values is skipped entirely, header included.
				if(!filter.hasValues()) continue;

				multiFilters.add(new HeaderEntry(filter.getName()));

				// One entry per non-null value of the filter
				Observable.from(filter.getValues())
				          .filter(s -> s != null)
				          .map(s -> new MultiFilterEntry(filter, s))
				          .toList()
				          .subscribe(multiFilters::addAll);
			}
			else
			{
				// The untitled header is added only before the first switch row, so the switch
				// rows share a single header, and there is no header when there are no such rows.
				if(binaryFilters.isEmpty())
				{
					binaryFilters.add(new HeaderEntry(null));
				}
				binaryFilters.add(new BinaryFilterEntry(filter));
			}
		}

		mEntries = new ArrayList<>();
		mEntries.addAll(binaryFilters);
		// The sorting row is always present, even when there are no sort options, and it sits
		// between the switch rows and the value blocks.
		mEntries.add(new SortingFilterEntry(sortingFilters));
		mEntries.addAll(multiFilters);

		mSelectedBinaryFilters = new LinkedHashMap<>(selectedBinaryFilters);
		mSelectedMultiFilters = new LinkedHashMap<>(selectedMultiFilters);
		// Null becomes empty, the same value that reset and the spinner's default item use.
		mSelectedSort = (selectedSort == null) ? "" : selectedSort;
	}

	@Override public int getBaseItemCount()
	{
		return mEntries.size();
	}

	@Override public int getBaseItemViewType(int position)
	{
		return mEntries.get(position).getViewType();
	}

	/**
	 * Each view type gets its own layout and holder; Holder's constructor binds the views right
	 * after inflation.
	 */
	@Override public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		switch (viewType)
		{
			case HEADER_TYPE:
				return new HeaderHolder(inflater.inflate(R.layout.list_item_restaurant_filter_header,parent,false));
			case SORTING_FILTER_TYPE:
				return new SortingFilterHolder(inflater.inflate(R.layout.list_item_restaurant_filter_sorting,parent,false));
			case BINARY_FILTER_TYPE:
				return new BinaryFilterHolder(inflater.inflate(R.layout.list_item_restaurant_filter_binary,parent,false));
			case MULTI_FILTER_TYPE:
				return new MultiFilterHolder(inflater.inflate(R.layout.list_item_restaurant_filter_choice,parent,false));
		}

		return null;
	}

	/**
	 * Every holder extends Holder, so this cast lets each row type fetch and cast its own Entry by
	 * position.
	 */
	@Override public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		((Holder) holder).bind(position);
	}

	public void saveState(Bundle outState)
	{
		Icepick.saveInstanceState(this,outState);
	}

	/**
	 * Replaces the selections from inState; nothing here rebinds rows, so views already shown keep
	 * the old state until they are bound again.
	 */
	public void restoreState(Bundle inState)
	{
		Icepick.restoreInstanceState(this,inState);
	}

	/**
	 * Returns the live map, not a copy, so later taps and reset change what the caller holds.
	 */
	@NonNull
	public Map<String, Boolean> getSelectedBinaryFilters()
	{
		return mSelectedBinaryFilters;
	}

	@NonNull
	public Map<String, List<String>> getSelectedMultiFilters()
	{
		return mSelectedMultiFilters;
	}

	@Nullable
	public String getSelectedSort()
	{
		return mSelectedSort;
	}

	/**
	 * Clears the maps in place and rebinds every row, so switches, check boxes and the spinner
	 * show the cleared state.
	 */
	public void reset()
	{
		mSelectedBinaryFilters.clear();
		mSelectedMultiFilters.clear();
		mSelectedSort = "";

		notifyDataRangeChanged(0,mEntries.size());
	}

	/**
	 * A missing key and a stored false both read as unselected.
	 */
	private boolean isBinaryFilterSelected(@NonNull String key)
	{
		Boolean isSelected = mSelectedBinaryFilters.get(key);
		return isSelected != null && isSelected;
	}

	private void setBinaryFilterSelected(@NonNull String key, boolean selected)
	{
		mSelectedBinaryFilters.put(key,selected);
	}

	/**
	 * A missing key toggles to true, so the first tap on an untouched filter selects it.
	 */
	private void toggleBinaryFilter(@NonNull String key)
	{
		mSelectedBinaryFilters.put(key,!isBinaryFilterSelected(key));
	}

	private boolean isMultiFilterSelected(@NonNull String key, @NonNull String value)
	{
		List<String> selections = mSelectedMultiFilters.get(key);
		return selections != null && selections.contains(value);
	}

	/**
	 * Creates the key's list on first use and keeps values unique, so adding a value already
	 * present or removing an absent one changes nothing. Deselecting the last value leaves an
	 * empty list under the key.
	 */
	private void setMultiFilterSelected(@NonNull String key, @NonNull String value, boolean selected)
	{
		List<String> selections = mSelectedMultiFilters.get(key);

		if(selections == null)
		{
			selections = new ArrayList<>();
			mSelectedMultiFilters.put(key,selections);
		}

		boolean isSelected = selections.contains(value);

		if(selected && !isSelected)
		{
			selections.add(value);
		}
		else if(!selected && isSelected)
		{
			selections.remove(value);
		}
	}

	private void toggleMultiFilter(@NonNull String key, @NonNull String value)
	{
		setMultiFilterSelected(key,value,!isMultiFilterSelected(key,value));
	}

	/**
	 * Empties the list but keeps the key, so getSelectedMultiFilters can return keys with empty
	 * lists.
	 */
	private void clearMultiFilterSelections(@NonNull String key)
	{
		List<String> selections = mSelectedMultiFilters.get(key);

		if(selections == null || selections.isEmpty())
		{
			return;
		}

		selections.clear();
	}

	class SortingFilterHolder extends Holder implements AdapterView.OnItemSelectedListener
	{
		@BindView(R.id.spinner)
		Spinner mSpinner;

		SortingFilterHolder(View itemView)
		{
			super(itemView);

			// The listener is set once here; bind only swaps the adapter, so the holder keeps
			// listening across rebinds.
			mSpinner.setOnItemSelectedListener(this);
		}

		/**
		 * Rebuilds the spinner items on every bind: item 0 is the default-sort label and item i+1
		 * is the i-th sorting filter. Example: keys [price, rating] with mSelectedSort 'RATING'
		 * select item 2, and no match selects item 0.
		 */
		@Override void bind(int position)
		{
			SortingFilterEntry entry = (SortingFilterEntry) mEntries.get(position);

			List<String> names = new ArrayList<>();
			names.add(mSpinner.getResources().getString(R.string.restaurant_default_sort));

			int itemToSelect = 0;

			for(int i=0; i<entry.getSortingFilters().size(); i++)
			{
				names.add(entry.getSortingFilters().get(i).getName());

				if (entry.getSortingFilters().get(i).getKey().equalsIgnoreCase(mSelectedSort))
					itemToSelect = i+1;
			}

			RestaurantSortingAdapter adapter = new RestaurantSortingAdapter(names);
			mSpinner.setAdapter(adapter);
			mSpinner.setSelection(itemToSelect);
		}

		/**
		 * Undoes bind's +1 offset to turn the spinner position into a key; position 0, or any
		 * position outside the list, stores the empty default. Example: position 1 stores the
		 * first sorting filter's key.
		 */
		@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			SortingFilterEntry entry = (SortingFilterEntry) mEntries.get(getAdapterPosition());

			// Position 0 is the default sort
			if(position > 0 && position <= entry.getSortingFilters().size())
			{
				mSelectedSort = entry.getSortingFilters().get(position - 1).getKey();
			}
			else
			{
				mSelectedSort = "";
			}
		}

		/**
		 * No selection is treated as the default sort.
		 */
		@Override public void onNothingSelected(AdapterView<?> parent)
		{
			mSelectedSort = "";
		}
	}

	class MultiFilterHolder extends Holder implements View.OnClickListener
	{
		@BindView(R.id.checkbox)
		CheckBox mCheckBox;

		@BindView(butterknife.R.id.text)
		TextView mText;

		/**
		 * The whole row handles taps, and the CheckBox is only updated from code.
		 */
		MultiFilterHolder(View itemView)
		{
			super(itemView);

			itemView.setOnClickListener(this);
		}

		/**
		 * The check state comes from the selection map, not from the view, so a recycled row shows
		 * the right state.
		 */
		@Override void bind(int position)
		{
			MultiFilterEntry entry = (MultiFilterEntry) mEntries.get(position);

			mText.setText(entry.getValue());
			mCheckBox.setChecked(isMultiFilterSelected(entry.getFilter().getKey(),entry.getValue()));
		}

		/**
		 * Tapping an unselected value of a single-select filter replaces that filter's selection
		 * and rebinds its rows, so the old check clears. Any other tap flips only this value and
		 * its check box. Example: in single-select 'Cuisine' with 'Pizza' chosen, tapping 'Sushi'
		 * leaves only 'Sushi' in the list.
		 */
		@Override public void onClick(View v)
		{
			MultiFilterEntry entry = (MultiFilterEntry) mEntries.get(getAdapterPosition());

			final String key = entry.getFilter().getKey();

			boolean isSelected = isMultiFilterSelected(key,entry.getValue());

			if(!isSelected && !entry.getFilter().isMultiSelect())
			{
				clearMultiFilterSelections(key);
				setMultiFilterSelected(key,entry.getValue(),true);

				int startPosition = 0;

				// Finds this filter's first value row, matching keys while ignoring case, as the
				// start of the range to rebind.
				for(int i=0;i<mEntries.size();i++)
				{
					if(mEntries.get(i) instanceof MultiFilterEntry)
					{
						if (((MultiFilterEntry) mEntries.get(i)).getFilter().getKey().equalsIgnoreCase(key))
						{
							startPosition = i;
							break;
						}
					}
				}

				notifyDataRangeChanged(startPosition,entry.getFilter().getValues().size());
				return;
			}

			// On a single-select filter, tapping the chosen value deselects it and leaves no value
			// chosen.
			setMultiFilterSelected(key,entry.getValue(),!isSelected);
			mCheckBox.setChecked(!isSelected);
		}
	}

	class BinaryFilterHolder extends Holder implements View.OnClickListener
	{
		@BindView(R.id.image)
		ImageView mImage;

		@BindView(butterknife.R.id.text)
		TextView mText;

		@BindView(R.id.sw1tch)
		SwitchCompat mSwitch;

		BinaryFilterHolder(View itemView)
		{
			super(itemView);

			itemView.setOnClickListener(this);
		}

		/**
		 * Picasso loads an image only when the filter has one, and the view is hidden otherwise.
		 * The switch is set from mSelectedBinaryFilters, so a recycled row never keeps a stale
		 * state.
		 */
		@Override void bind(int position)
		{
			BinaryFilterEntry entry = (BinaryFilterEntry) mEntries.get(position);

			if(entry.getFilter().hasImage())
			{
				Picasso.with(mImage.getContext())
				        .load(entry.getFilter().getImage())
				        .into(mImage);
				mImage.setVisibility(View.VISIBLE);
			}
			else
			{
				mImage.setVisibility(View.GONE);
			}

			mText.setText(entry.getFilter().getName());
			mSwitch.setChecked(isBinaryFilterSelected(entry.getFilter().getKey()));
		}

		/**
		 * The whole row is the click target; after toggling, the switch is set from the map, which
		 * keeps the view and the state in step.
		 */
		@Override public void onClick(View v)
		{
			BinaryFilterEntry entry = (BinaryFilterEntry) mEntries.get(getAdapterPosition());
			toggleBinaryFilter(entry.getFilter().getKey());
			mSwitch.setChecked(isBinaryFilterSelected(entry.getFilter().getKey()));
		}
	}

	class HeaderHolder extends Holder
	{
		private final TextView mTextView;

		HeaderHolder(View itemView)
		{
			super(itemView);

			// The header layout's root view is used as the TextView, so that layout must have a
			// TextView as its root.
			mTextView = (TextView) itemView;
		}

		@Override void bind(int position)
		{
			HeaderEntry headerEntry = (HeaderEntry) mEntries.get(position);

			String text = headerEntry.getText();

			// Null text marks the shared header above the switch rows.
			if(text == null) text = mTextView.getResources().getString(R.string.restaurant_filters_options);

			mTextView.setText(text);
		}
	}

	abstract class Holder extends RecyclerView.ViewHolder
	{
		public Holder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		abstract void bind(int position);
	}

	private class SortingFilterEntry implements Entry
	{
		private List<RestaurantSortingFilter> mSortingFilters;

		SortingFilterEntry(List<RestaurantSortingFilter> sortingFilters)
		{
			// Null becomes an empty list, so bind and onItemSelected can read its size safely.
			mSortingFilters = (sortingFilters == null) ? new ArrayList<>() : sortingFilters;
		}

		public List<RestaurantSortingFilter> getSortingFilters()
		{
			return mSortingFilters;
		}

		@Override public int getViewType()
		{
			return SORTING_FILTER_TYPE;
		}
	}

	/**
	 * One selectable value of a STRING filter; the key comes from the filter, and the value is
	 * both the row text and the stored selection.
	 */
	private class MultiFilterEntry implements Entry
	{
		private RestaurantFilter mFilter;
		private String mValue;

		MultiFilterEntry(@NonNull RestaurantFilter filter, @NonNull String value)
		{
			mFilter = filter;
			mValue = value;
		}

		public RestaurantFilter getFilter()
		{
			return mFilter;
		}

		public String getValue()
		{
			return mValue;
		}

		@Override public int getViewType()
		{
			return MULTI_FILTER_TYPE;
		}
	}

	/**
	 * Wraps a filter that is not STRING, shown as a switch row.
	 */
	private class BinaryFilterEntry implements Entry
	{
		private RestaurantFilter mFilter;

		BinaryFilterEntry(RestaurantFilter filter)
		{
			mFilter = filter;
		}

		public RestaurantFilter getFilter()
		{
			return mFilter;
		}

		@Override public int getViewType()
		{
			return BINARY_FILTER_TYPE;
		}
	}

	private class HeaderEntry implements Entry
	{
		private String mText;

		/**
		 * Holds the STRING filter's name, or null for the shared header above the switch rows.
		 */
		HeaderEntry(@Nullable String text)
		{
			mText = text;
		}

		public String getText()
		{
			return mText;
		}

		@Override public int getViewType()
		{
			return HEADER_TYPE;
		}
	}

	/**
	 * Each row model reports the view type that picks its holder and layout.
	 */
	interface Entry
	{
		int getViewType();
	}
}
