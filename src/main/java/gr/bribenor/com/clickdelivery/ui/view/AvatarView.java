/*
 * Shows a remote image cropped to a circle through Picasso, and falls back to a drawable or to an
 * initials avatar while loading or when loading fails. load stores the abbreviated text first,
 * then cancels any pending request on the shared mTarget. It then builds a request with circle
 * cropping, a placeholder, an error image and optional greyscale, and delivers the result into
 * mTarget. mTarget scales the bitmap to the view's current size, keeping its aspect ratio. setText
 * and setGrayScale only change fields, so they take effect on the next load call.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import gr.bribenor.com.clickdelivery.R;
import gr.bribenor.com.clickdelivery.ui.drawable.AvatarDrawable;
import gr.bribenor.com.clickdelivery.ui.transform.CropCircleTransformation;
import gr.bribenor.com.clickdelivery.ui.transform.GrayscaleTransformation;

public class AvatarView extends AppCompatImageView {

    /**
     * Kept as one field rather than created per call, so that cancelRequest in load can find and
     * cancel the earlier request aimed at this view.
     */
    private final Target mTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Before layout, width and height are 0, and fit then returns the bitmap unchanged.
            setImageBitmap(fit(bitmap, getWidth(), getHeight()));
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            setImageDrawable(errorDrawable);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            setImageDrawable(placeHolderDrawable);
        }
    };
    /**
     * Initials passed to the avatar drawables; setText stores "-" for null or blank text.
     */
    private String mAbbrText;
    private Drawable mPlaceholderDrawable;
    private Drawable mErrorDrawable;
    /**
     * Read only when load builds a request, so it has no effect on an image that is already shown.
     */
    private boolean mIsGrayScale;
    /**
     * Created lazily and reused across loads, with the text refreshed on each use.
     */
    private AvatarDrawable mPlaceholderAvatar;
    private AvatarDrawable mErrorAvatar;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * With no attrs, as when the view is built in code, both drawables stay null.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            Resources.Theme theme = context.getTheme();
            // Either drawable left unset stays null and the initials avatar is used instead.
            TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.AvatarView, 0, 0);
            try {
                mPlaceholderDrawable = typedArray.getDrawable(R.styleable.AvatarView_avatarPlaceholderDrawable);
                mErrorDrawable = typedArray.getDrawable(R.styleable.AvatarView_avatarErrorDrawable);
            } finally {
                // Recycled in finally so the TypedArray is released even if reading a drawable
                // throws.
                typedArray.recycle();
            }
        }
    }

    public void load(final String url, final String text) {
        // Must run before getPlaceholderAvatar and getErrorAvatar, which copy mAbbrText into their
        // drawables.
        setText(text);

        Picasso picasso = Picasso.with(getContext());
        // Cancels the previous request so that a late result for an older url cannot overwrite
        // this one.
        picasso.cancelRequest(mTarget);

        RequestCreator requestCreator = picasso
                .load(url)
                .transform(CropCircleTransformation.getInstance());

        if (mPlaceholderDrawable != null) {
            requestCreator.placeholder(mPlaceholderDrawable);
        } else {
            requestCreator.placeholder(getPlaceholderAvatar());
        }

        if (mErrorDrawable != null) {
            requestCreator.error(mErrorDrawable);
        } else {
            requestCreator.error(getErrorAvatar());
        }

        if (mIsGrayScale) {
            // Added after the circle crop, so the greyscale pass works on the cropped bitmap.
            requestCreator.transform(GrayscaleTransformation.getInstance());
        }

        requestCreator.into(mTarget);
    }

    public void setText(String text) {
        mAbbrText = getAbbreviatedText(text);
    }

    public void setGrayScale(boolean isGrayScale) {
        mIsGrayScale = isGrayScale;
    }

    /**
     * Trimmed text is split on runs of whitespace, and the first letter of the first two words is
     * kept and uppercased: "  john smith doe " gives "JS", "anna" gives "A", and null or "   "
     * gives "-". Trimming first means parts[0] is never empty, so charAt(0) cannot fail.
     */
    private static String getAbbreviatedText(String text) {
        if (text == null || TextUtils.isEmpty(text.trim())) {
            return "-";
        } else {
            String[] parts = text.trim().split("\\s+");

            StringBuilder sb = new StringBuilder();
            sb.append(parts[0].charAt(0));
            if (parts.length >= 2) {
                sb.append(parts[1].charAt(0));
            }
            return sb.toString().toUpperCase();
        }
    }

    private Drawable getPlaceholderAvatar() {
        if (mPlaceholderAvatar == null) {
            mPlaceholderAvatar = new AvatarDrawable(mAbbrText, getContext());
        } else {
            mPlaceholderAvatar.setText(mAbbrText);
        }
        // The placeholder avatar is set to greyscale on every call, while the error avatar follows
        // mIsGrayScale.
        mPlaceholderAvatar.setGreyScale(true);
        return mPlaceholderAvatar;
    }

    private Drawable getErrorAvatar() {
        if (mErrorAvatar == null) {
            mErrorAvatar = new AvatarDrawable(mAbbrText, getContext());
        } else {
            mErrorAvatar.setText(mAbbrText);
        }
        mErrorAvatar.setGreyScale(mIsGrayScale);
        return mErrorAvatar;
    }

    /**
     * Scales to the largest size that fits inside the target while keeping the source ratio,
     * truncating to int. A 200x100 source (ratio 2.0) into 100x100 (ratio 1.0) takes the else
     * branch: height 100/2 = 50, giving 100x50. A 100x200 source (ratio 0.5) gives width 100*0.5 =
     * 50, so 50x100.
     */
    private static Bitmap fit(Bitmap source, int targetWidth, int targetHeight) {
        if (targetHeight <= 0 || targetWidth <= 0) return source;

        float sourceRatio = (float) source.getWidth() / (float) source.getHeight();
        float targetRatio = (float) targetWidth / (float) targetHeight;

        int actualWidth = targetWidth;
        int actualHeight = targetHeight;
        if (targetRatio > sourceRatio) {
            actualWidth = (int) (targetHeight * sourceRatio);
        } else {
            actualHeight = (int) (targetWidth / sourceRatio);
        }

        return Bitmap.createScaledBitmap(source, actualWidth, actualHeight, true);
    }
}
