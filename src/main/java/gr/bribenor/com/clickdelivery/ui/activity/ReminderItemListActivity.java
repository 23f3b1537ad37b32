/*
 * Lists the menu items attached to a provisioning reminder and opens an item's detail screen when
 * one is tapped. The reminder and its items come from the launch extras: the reminder supplies the
 * toolbar title and the items fill a MenuItemListAdapter. When the item screen reports that a
 * product was added, this screen finishes with RESULT_OK for its own caller.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.MenuCategory;
import gr.bribenor.com.clickdelivery.api.model.Provisioning;
import gr.bribenor.com.clickdelivery.ui.adapter.MenuItemListAdapter;

import java.util.List;

import org.parceler.Parcels;

public class ReminderItemListActivity extends BaseActivity {

    private static final int REQUEST_ADD_ITEM = 100;

    public static final String EXTRA_REMINDER = "extra_reminder";
    public static final String EXTRA_REMINDER_ITEMS = "extra_reminder_items";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.list)
    RecyclerView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reminder_item_list);
        ButterKnife.bind(this);

        // The launch intent must carry both extras, because the reminder is used for the title
        // without a null check.
        final Bundle bundle = getIntent().getExtras();

        final Provisioning.Reminder reminder = Parcels.unwrap(bundle.getParcelable(EXTRA_REMINDER));
        List<MenuCategory.Item> remindedCategories = Parcels.unwrap(bundle.getParcelable(EXTRA_REMINDER_ITEMS));

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(reminder.getItemsTitle());
        }

        mList.setLayoutManager(new LinearLayoutManager(this));
        final MenuItemListAdapter adapter = new MenuItemListAdapter(this, remindedCategories,
                true, 0);
        adapter.setOnMenuItemSelectedListener(item -> {
            // A capacity of one, since the bundle holds only the wrapped item.
            Bundle extras = new Bundle(1);
            extras.putParcelable("extra_menu_item", Parcels.wrap(item));
            Intent intent = new Intent(ReminderItemListActivity.this, MenuItemActivity.class);
            intent.putExtras(extras);

            // Quick-add items slide up from the bottom and others slide in from the right. The
            // exit resource 0 leaves this screen without an animation.
            int animation = item.isQuickAddItem() ?
                    R.anim.slide_in_bottom : R.anim.slide_in_right;

            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeCustomAnimation(this, animation, 0);

            // Started for a result under REQUEST_ADD_ITEM, which onActivityResult matches.
            ActivityCompat.startActivityForResult(this, intent, REQUEST_ADD_ITEM, options.toBundle());
        });
        // Inflated against mList for layout parameters but not attached, leaving placement to the
        // adapter.
        adapter.setFooterView(getLayoutInflater().inflate(R.layout.list_footer_top_shadow_white_bg, mList, false));
        mList.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and results other than RESULT_PRODUCT_ADDED, leave this list open.
        if (requestCode == REQUEST_ADD_ITEM) {
            // the item screen reports a finished flow with RESULT_PRODUCT_ADDED
            if (resultCode == MenuItemActivity.RESULT_PRODUCT_ADDED) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
