/*
 * Shows a Snackbar whose content is a custom layout with a message and an optional image.
 * snackBarBuilder creates the Snackbar and fills it, then returns this so show can be chained. The
 * Snackbar is kept in a field, so show works only after snackBarBuilder has run.
 */
package gr.bribenor.com.clickdelivery.global;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.clickdelivery.R;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarView extends AppCompatActivity {


    Snackbar snackbar;

    public SnackbarView snackBarBuilder(Activity activity, View parentView, String message, Drawable drawable, int duration){

        // The built-in text is left empty because the message is shown by the inflated view
        // instead.
        snackbar = Snackbar.make(parentView, "", duration);

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

        LayoutInflater inflater = activity.getLayoutInflater();
        View  snackView = inflater.inflate(R.layout.fragment_snackbar, null);

        TextView textViewMessage = snackView.findViewById(R.id.snack_text);
        textViewMessage.setText(message);

        ImageView imageView = snackView.findViewById(R.id.snack_image);

        // The image is shown only when a drawable is given, otherwise it keeps the visibility set
        // in the layout.
        if(drawable!=null) {
            imageView.setBackground(drawable);
            imageView.setVisibility(View.VISIBLE);
        }

        // A tap anywhere on the custom view dismisses the Snackbar before its duration ends.
        snackView.setOnClickListener(v -> snackbar.dismiss());

        // Index 0 places the custom view before the Snackbar's own child views.
        snackbarLayout.addView(snackView, 0);

        return this;

    }

    public void show(){
        snackbar.show();
    }
}
