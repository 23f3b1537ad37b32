/*
 * Holds the texts, resource ids, tag, cancelable flag and extra data for a dialog, assembled
 * through its Builder and made parcelable by the Parceler @Parcel annotation. Each text has two
 * forms, a CharSequence and a resource id; both are kept and the getters return them as set,
 * leaving the choice between them to the caller. Fields are package-private so
 * DialogOptions$$Parcelable can read them directly, and its read method calls the package-private
 * full constructor.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.os.Bundle;

import org.parceler.Parcel;

@Parcel
public class DialogOptions
{
	/**
	 * No setters exist; after construction these change only by direct field access from code in
	 * this package.
	 */
	CharSequence mTitle;
	CharSequence mMessage;

	CharSequence mAccept;
	CharSequence mReject;

	/**
	 * Resource ids stay 0 unless the Builder was given one.
	 */
	int mTitleRes;
	int mMessageRes;

	int mAcceptRes;
	int mRejectRes;

	String mTag;

	boolean mIsCancelable;

	/**
	 * Extra data kept by reference; neither the Builder nor the constructors copy the Bundle.
	 */
	Bundle mData;

	/**
	 * Parameters follow the order that DialogOptions$$Parcelable reads them in.
	 */
	DialogOptions(CharSequence title, CharSequence message, CharSequence accept, CharSequence reject, int titleRes, int messageRes, int acceptRes, int
			rejectRes, String tag, boolean cancelable, Bundle data)
	{
		mTitle = title;
		mMessage = message;

		mAccept = accept;
		mReject = reject;

		mTitleRes = titleRes;
		mMessageRes = messageRes;

		mAcceptRes = acceptRes;
		mRejectRes = rejectRes;

		mTag = tag;

		mIsCancelable = cancelable;

		mData = data;
	}

	private DialogOptions(Builder builder)
	{
		mTitle = builder.mTitle;
		mMessage = builder.mMessage;

		mAccept = builder.mAccept;
		mReject = builder.mReject;

		mTitleRes = builder.mTitleRes;
		mMessageRes = builder.mMessageRes;

		mAcceptRes = builder.mAcceptRes;
		mRejectRes = builder.mRejectRes;

		mTag = builder.mTag;

		mIsCancelable = builder.mIsCancelable;

		mData = builder.mData;
	}

	public CharSequence getTitle()
	{
		return mTitle;
	}

	public CharSequence getMessage()
	{
		return mMessage;
	}

	public CharSequence getAccept()
	{
		return mAccept;
	}

	public CharSequence getReject()
	{
		return mReject;
	}

	public int getTitleRes()
	{
		return mTitleRes;
	}

	public int getMessageRes()
	{
		return mMessageRes;
	}

	public int getAcceptRes()
	{
		return mAcceptRes;
	}

	public int getRejectRes()
	{
		return mRejectRes;
	}

	public String getTag()
	{
		return mTag;
	}

	public boolean isCancelable()
	{
		return mIsCancelable;
	}

	public Bundle getData()
	{
		return mData;
	}

	/**
	 * Each setter returns this for chaining. The text and resource-id overloads fill separate
	 * fields, so calling title with both a CharSequence and an int keeps both.
	 */
	public static final class Builder
	{
		private CharSequence mTitle;
		private CharSequence mMessage;

		private CharSequence mAccept;
		private CharSequence mReject;

		private int mTitleRes   = 0;
		private int mMessageRes = 0;

		private int mAcceptRes = 0;
		private int mRejectRes = 0;

		private String mTag;

		/**
		 * Dialogs are cancelable unless isCancelable(false) is called.
		 */
		private boolean mIsCancelable = true;

		private Bundle mData;

		public Builder()
		{
		}

		public Builder title(CharSequence val)
		{
			mTitle = val;
			return this;
		}

		public Builder title(int val)
		{
			mTitleRes = val;
			return this;
		}

		public Builder message(CharSequence val)
		{
			mMessage = val;
			return this;
		}

		public Builder message(int val)
		{
			mMessageRes = val;
			return this;
		}

		public Builder accept(CharSequence val)
		{
			mAccept = val;
			return this;
		}

		public Builder accept(int val)
		{
			mAcceptRes = val;
			return this;
		}

		public Builder reject(CharSequence val)
		{
			mReject = val;
			return this;
		}

		public Builder reject(int val)
		{
			mRejectRes = val;
			return this;
		}

		public Builder tag(String val)
		{
			mTag = val;
			return this;
		}

		public Builder isCancelable(boolean val)
		{
			mIsCancelable = val;
			return this;
		}

		public Builder data(Bundle val)
		{
			mData = val;
			return this;
		}

		/**
		 * Reads the current values; one Builder can build several options, and those share the
		 * same Bundle instance.
		 */
		public DialogOptions build()
		{
			return new DialogOptions(this);
		}
	}
}
