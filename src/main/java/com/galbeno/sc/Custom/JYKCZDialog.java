/*
 * Builds a dialog listing a monthly schedule of three, six, nine or twelve rows, chosen by an
 * integer stored in shared preferences. The nested Builder's setters store a title, a message or a
 * replacement content view, and listeners. create() then reads two preference values and today's
 * date and inflates the layout. It fills each visible row with the stored text, a "(k/n)" position
 * and a date k-1 months after today, and hides the rows beyond n. Dates are first written by
 * month-by-month branches and then rewritten with calendar arithmetic; last, the message or
 * content view is placed, the close image is wired or hidden, and the dialog is returned unshown.
 */
package com.galbeno.sc.Custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeno.sc.R;

import java.util.Calendar;

/**
 * The class adds nothing to Dialog but its two constructors; every view it shows is built and
 * wired by the nested Builder's create(). The suppression applies to the whole class, the nested
 * Builder included.
 */
@SuppressWarnings({ "deprecation", "unused" })
public class JYKCZDialog extends Dialog {

	// Uses the default dialog theme of the given context; create() does not call this constructor
	// but the themed one below.
	public JYKCZDialog(Context context) {
		super(context);
	}

	// theme is a style resource id handed straight to Dialog; create() passes R.style.Dialog here.
	public JYKCZDialog(Context context, int theme) {
		super(context, theme);
	}

	// Collects optional settings through chained setters that each return this, then builds in
	// create(). Nothing is checked when a setter runs: null values are stored as given and only
	// matter when create() reads them. create() can be called more than once on one Builder; each
	// call inflates a fresh layout and reads the preferences and the clock again.
	public static class Builder {
		/**
		 * Used for string lookups in the int setters and, in create(), for the preferences, the
		 * inflater service and the new dialog, so it must be non-null before any of those run.
		 */
		private Context context;
		/**
		 * Passed to the title view as is in create(); a title set by either overload replaces the
		 * earlier one.
		 */
		private String title;
		/**
		 * When non-null, create() writes it into the message view and ignores contentView
		 * entirely.
		 */
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		/**
		 * Consulted only when message is null; it then becomes the only child of the content
		 * container, sized to fill it.
		 */
		private View contentView;
		/**
		 * closeListener is the one create() checks to decide whether the close image is shown; it
		 * receives the dialog and BUTTON_NEUTRAL when that image is clicked.
		 */
		private DialogInterface.OnClickListener positiveButtonClickListener,closeListener,negativeButtonClickListener;
		
		/**
		 * Only stores the context; no resource is read until a setter taking a resource id, or
		 * create(), runs.
		 */
		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * The id is resolved at once, so the text follows the context's configuration at call
		 * time, not at create() time. getText returns a CharSequence, so the cast to String needs
		 * the resource to be plain, unstyled text.
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Same immediate lookup and String cast as setMessage(int).
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Takes effect only when no message was set, because create() checks message first.
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Resolves the label now with the same String cast as the other resource setters; a later
		 * call to either overload replaces both the label and the listener as a pair.
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Mirrors setNegativeButton(String) but resolves the resource first; label and listener
		 * are always replaced together.
		 */
		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}
		/**
		 * A non-null listener makes create() route clicks on the close image to it; null, or never
		 * calling this, makes create() hide that image.
		 */
		public Builder setClose(DialogInterface.OnClickListener listener) {
			this.closeListener = listener;
			return this;
		}
		/**
		 * Builds a new dialog on each call from the stored settings plus two preference values and
		 * the current date.
		 */
		@SuppressWarnings("deprecation")
		public JYKCZDialog create() {
        	//初始化
        	SharedPreferences sp = context.getSharedPreferences("myPreference", Context.MODE_PRIVATE);
    		// A missing key yields the literal default, which then appears in the first label of
    		// all twelve rows.
    		String stringNUm = sp.getString("stringNUm", "enen");
    		// A missing key gives 0, the three-row schedule. A stored value outside 0 to 3 matches
    		// no branch below and skips the date rewrite, so all twelve rows stay visible with the
    		// layout's own position labels and dates.
    		int kaPosition = sp.getInt("kaPosition", 0);
    		
    		// Read once, so every row is derived from the same instant in the device's default
    		// time zone. Every row keeps today's day of month, limited to the length of its own
    		// month; only the month and year advance.
    		Calendar d = Calendar.getInstance(); // 获取当前日期
    		int nowYear = d.get(Calendar.YEAR);
    		// Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, the range every month test
    		// below compares against.
    		int nowMoth = d.get(Calendar.MONTH)+1; // 获取月份
    		// Used verbatim in the branch texts; the rewrite after the branches takes its day from
    		// the shifted calendar instead.
    		int nowDay= d.get(Calendar.DAY_OF_MONTH); 
    		
    		// These three lines print both preference values and the month to standard output on
    		// every create() call.
    		System.out.println("stringNUm===================="+stringNUm);
    		System.out.println("kaPosition===================="+kaPosition);
    		System.out.println("nowMoth===================="+nowMoth);
    		
			// The inflater comes from the same context that supplies the preferences and the
			// dialog.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Declared final so the close image's click handler below can hand this exact instance
			// to closeListener.
			final JYKCZDialog dialog = new JYKCZDialog(context, R.style.Dialog);
			
			View layout;
			
			// Inflated without a parent, so the root's XML layout_ sizes are not applied; the size
			// comes from the LayoutParams given on the next line.
			layout = inflater.inflate(R.layout.dialog_jykcz, null);
			
			// Attaches the layout at full width and its own height before any row is filled. The
			// same preference text then goes into all twelve first labels whatever kaPosition is,
			// even into rows hidden later.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.tv_one_1)).setText(stringNUm);
			((TextView) layout.findViewById(R.id.tv_two_1)).setText(stringNUm);
			((TextView) layout.findViewById(R.id.tv_three_1)).setText(stringNUm);
			((TextView) layout.findViewById(R.id.tv_four_1)).setText(stringNUm);
			((TextView) layout.findViewById(R.id.tv_five_1)).setText(stringNUm);
			((TextView) layout.findViewById(R.id.tv_six_1)).setText(stringNUm);
			((TextView) layout.findViewById(R.id.tv_seven_1)).setText(stringNUm);
			((TextView) layout.findViewById(R.id.tv_eight_1)).setText(stringNUm);
			((TextView) layout.findViewById(R.id.tv_ninght_1)).setText(stringNUm);
			((TextView) layout.findViewById(R.id.tv_ten_1)).setText(stringNUm);
			((TextView) layout.findViewById(R.id.tv_eleven_1)).setText(stringNUm);
			((TextView) layout.findViewById(R.id.tv_twelve_1)).setText(stringNUm);
			
			// kaPosition selects the schedule length: 0 gives 3 rows, 1 gives 6, 2 gives 9 and 3
			// gives 12. Row k (k ≥ 2) shows the date k-1 months after today, and its _2 label
			// reads "(k/n)". Row one's date field is never filled here, so it keeps whatever the
			// layout supplies. The dates written here are rewritten after these branches by
			// calendar arithmetic, which wraps the year and limits the day to the month's length.
			if (kaPosition==0) {
				// Months 11 and 12 are the only starting months whose third row falls in the next
				// year. Example with month 12: row two gets nowYear+1 and 12-11 = 1, row three
				// nowYear+1 and 12-10 = 2.
				if (nowMoth==11) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText((nowYear+1)+"年"+(nowMoth-10)+"月"+nowDay+"日");
				}else if (nowMoth==12) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText((nowYear+1)+"年"+(nowMoth-11)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText((nowYear+1)+"年"+(nowMoth-10)+"月"+nowDay+"日");
				}else {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText(nowYear+"年"+(nowMoth+2)+"月"+nowDay+"日");
				}
				((TextView) layout.findViewById(R.id.tv_one_2)).setText("(1/3)");
				((TextView) layout.findViewById(R.id.tv_two_2)).setText("(2/3)");
				((TextView) layout.findViewById(R.id.tv_three_2)).setText("(3/3)");
				
				// GONE also removes the space of row containers 4 to 12, so the dialog shrinks to
				// three rows.
				layout.findViewById(R.id.ll_one_4).setVisibility(View.GONE);
				layout.findViewById(R.id.ll_one_5).setVisibility(View.GONE);
				layout.findViewById(R.id.ll_one_6).setVisibility(View.GONE);
				layout.findViewById(R.id.ll_one_7).setVisibility(View.GONE);
				layout.findViewById(R.id.ll_one_8).setVisibility(View.GONE);
				layout.findViewById(R.id.ll_one_9).setVisibility(View.GONE);
				layout.findViewById(R.id.ll_one_10).setVisibility(View.GONE);
				layout.findViewById(R.id.ll_one_11).setVisibility(View.GONE);
				layout.findViewById(R.id.ll_one_12).setVisibility(View.GONE);
				
				
			}else if (kaPosition==1) {
				// Row six lies five months ahead, so only starting months 8 to 12 cross into the
				// next year; months 1 to 7 use the else, where 7+5 = 12 still stays in the year.
				// With month 9, rows five and six get nowYear+1 with 9-8 = 1 and 9-7 = 2.
				if (nowMoth==8) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText(nowYear+"年"+(nowMoth+2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText(nowYear+"年"+(nowMoth+3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText(nowYear+"年"+(nowMoth+4)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText((nowYear+1)+"年"+(nowMoth-7)+"月"+nowDay+"日");
				}else if (nowMoth==9) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText(nowYear+"年"+(nowMoth+2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText(nowYear+"年"+(nowMoth+3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText((nowYear+1)+"年"+(nowMoth-8)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText((nowYear+1)+"年"+(nowMoth-7)+"月"+nowDay+"日");
				}else if (nowMoth==10) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText(nowYear+"年"+(nowMoth+2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText((nowYear+1)+"年"+(nowMoth-9)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText((nowYear+1)+"年"+(nowMoth-8)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText((nowYear+1)+"年"+(nowMoth-7)+"月"+nowDay+"日");
				}else if (nowMoth==11) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText((nowYear+1)+"年"+(nowMoth-10)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText((nowYear+1)+"年"+(nowMoth-9)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText((nowYear+1)+"年"+(nowMoth-8)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText((nowYear+1)+"年"+(nowMoth-7)+"月"+nowDay+"日");
				}else if (nowMoth==12) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText((nowYear+1)+"年"+(nowMoth-11)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText((nowYear+1)+"年"+(nowMoth-10)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText((nowYear+1)+"年"+(nowMoth-9)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText((nowYear+1)+"年"+(nowMoth-8)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText((nowYear+1)+"年"+(nowMoth-7)+"月"+nowDay+"日");
				}else {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText(nowYear+"年"+(nowMoth+2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText(nowYear+"年"+(nowMoth+3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText(nowYear+"年"+(nowMoth+4)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText(nowYear+"年"+(nowMoth+5)+"月"+nowDay+"日");
				}
				((TextView) layout.findViewById(R.id.tv_one_2)).setText("(1/6)");
				((TextView) layout.findViewById(R.id.tv_two_2)).setText("(2/6)");
				((TextView) layout.findViewById(R.id.tv_three_2)).setText("(3/6)");
				((TextView) layout.findViewById(R.id.tv_four_2)).setText("(4/6)");
				((TextView) layout.findViewById(R.id.tv_five_2)).setText("(5/6)");
				((TextView) layout.findViewById(R.id.tv_six_2)).setText("(6/6)");
				
				
				
				// Rows 7 to 12 are removed from the layout, leaving six rows.
				layout.findViewById(R.id.ll_one_7).setVisibility(View.GONE);
				layout.findViewById(R.id.ll_one_8).setVisibility(View.GONE);
				layout.findViewById(R.id.ll_one_9).setVisibility(View.GONE);
				layout.findViewById(R.id.ll_one_10).setVisibility(View.GONE);
				layout.findViewById(R.id.ll_one_11).setVisibility(View.GONE);
				layout.findViewById(R.id.ll_one_12).setVisibility(View.GONE);
				
			}else if (kaPosition==2) {
				// Row nine lies eight months ahead, so starting months 5 to 12 each need their own
				// wrap point, and months 1 to 4 use the else, whose last in-year case is 4+8 = 12.
				// With month 6, rows eight and nine get nowYear+1 with 6-5 = 1 and 6-4 = 2.
				if (nowMoth==5) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText(nowYear+"年"+(nowMoth+2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText(nowYear+"年"+(nowMoth+3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText(nowYear+"年"+(nowMoth+4)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText(nowYear+"年"+(nowMoth+5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_seven_3)).setText(nowYear+"年"+(nowMoth+6)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eight_3)).setText(nowYear+"年"+(nowMoth+7)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ninght_3)).setText((nowYear+1)+"年"+(nowMoth-4)+"月"+nowDay+"日");
				}else if (nowMoth==6) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText(nowYear+"年"+(nowMoth+2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText(nowYear+"年"+(nowMoth+3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText(nowYear+"年"+(nowMoth+4)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText(nowYear+"年"+(nowMoth+5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_seven_3)).setText(nowYear+"年"+(nowMoth+6)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eight_3)).setText((nowYear+1)+"年"+(nowMoth-5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ninght_3)).setText((nowYear+1)+"年"+(nowMoth-4)+"月"+nowDay+"日");
				}else if (nowMoth==7) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText(nowYear+"年"+(nowMoth+2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText(nowYear+"年"+(nowMoth+3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText(nowYear+"年"+(nowMoth+4)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText(nowYear+"年"+(nowMoth+5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_seven_3)).setText((nowYear+1)+"年"+(nowMoth-6)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eight_3)).setText((nowYear+1)+"年"+(nowMoth-5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ninght_3)).setText((nowYear+1)+"年"+(nowMoth-4)+"月"+nowDay+"日");
				}else if (nowMoth==8) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText(nowYear+"年"+(nowMoth+2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText(nowYear+"年"+(nowMoth+3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText(nowYear+"年"+(nowMoth+4)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText((nowYear+1)+"年"+(nowMoth-7)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_seven_3)).setText((nowYear+1)+"年"+(nowMoth-6)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eight_3)).setText((nowYear+1)+"年"+(nowMoth-5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ninght_3)).setText((nowYear+1)+"年"+(nowMoth-4)+"月"+nowDay+"日");
				}else if (nowMoth==9) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText(nowYear+"年"+(nowMoth+2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText(nowYear+"年"+(nowMoth+3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText((nowYear+1)+"年"+(nowMoth-8)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText((nowYear+1)+"年"+(nowMoth-7)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_seven_3)).setText((nowYear+1)+"年"+(nowMoth-6)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eight_3)).setText((nowYear+1)+"年"+(nowMoth-5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ninght_3)).setText((nowYear+1)+"年"+(nowMoth-4)+"月"+nowDay+"日");
				}else if (nowMoth==10) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText(nowYear+"年"+(nowMoth+2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText((nowYear+1)+"年"+(nowMoth-9)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText((nowYear+1)+"年"+(nowMoth-8)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText((nowYear+1)+"年"+(nowMoth-7)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_seven_3)).setText((nowYear+1)+"年"+(nowMoth-6)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eight_3)).setText((nowYear+1)+"年"+(nowMoth-5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ninght_3)).setText((nowYear+1)+"年"+(nowMoth-4)+"月"+nowDay+"日");
				}else if (nowMoth==11) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText((nowYear+1)+"年"+(nowMoth-10)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText((nowYear+1)+"年"+(nowMoth-9)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText((nowYear+1)+"年"+(nowMoth-8)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText((nowYear+1)+"年"+(nowMoth-7)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_seven_3)).setText((nowYear+1)+"年"+(nowMoth-6)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eight_3)).setText((nowYear+1)+"年"+(nowMoth-5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ninght_3)).setText((nowYear+1)+"年"+(nowMoth-4)+"月"+nowDay+"日");
				}else if (nowMoth==12) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText((nowYear+1)+"年"+(nowMoth-11)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText((nowYear+1)+"年"+(nowMoth-10)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText((nowYear+1)+"年"+(nowMoth-9)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText((nowYear+1)+"年"+(nowMoth-8)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText((nowYear+1)+"年"+(nowMoth-7)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_seven_3)).setText((nowYear+1)+"年"+(nowMoth-6)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eight_3)).setText((nowYear+1)+"年"+(nowMoth-5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ninght_3)).setText((nowYear+1)+"年"+(nowMoth-4)+"月"+nowDay+"日");
				}else {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText(nowYear+"年"+(nowMoth+2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText(nowYear+"年"+(nowMoth+3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText(nowYear+"年"+(nowMoth+4)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText(nowYear+"年"+(nowMoth+5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_seven_3)).setText(nowYear+"年"+(nowMoth+6)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eight_3)).setText(nowYear+"年"+(nowMoth+7)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ninght_3)).setText(nowYear+"年"+(nowMoth+8)+"月"+nowDay+"日");
				}
				((TextView) layout.findViewById(R.id.tv_one_2)).setText("(1/9)");
				((TextView) layout.findViewById(R.id.tv_two_2)).setText("(2/9)");
				((TextView) layout.findViewById(R.id.tv_three_2)).setText("(3/9)");
				((TextView) layout.findViewById(R.id.tv_four_2)).setText("(4/9)");
				((TextView) layout.findViewById(R.id.tv_five_2)).setText("(5/9)");
				((TextView) layout.findViewById(R.id.tv_six_2)).setText("(6/9)");
				((TextView) layout.findViewById(R.id.tv_seven_2)).setText("(7/9)");
				((TextView) layout.findViewById(R.id.tv_eight_2)).setText("(8/9)");
				((TextView) layout.findViewById(R.id.tv_ninght_2)).setText("(9/9)");
				
				// Only rows 10 to 12 are hidden here, leaving nine rows.
				layout.findViewById(R.id.ll_one_10).setVisibility(View.GONE);
				layout.findViewById(R.id.ll_one_11).setVisibility(View.GONE);
				layout.findViewById(R.id.ll_one_12).setVisibility(View.GONE);
				
			}else if (kaPosition==3) {
				// Row twelve lies eleven months ahead, so every starting month from 2 on wraps
				// somewhere, and month 1 keeps all rows in the year (1+11 = 12). nowMoth is 1 to
				// 12, so one of these branches runs even without an else. This schedule hides no
				// rows.
				if (nowMoth==1) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText(nowYear+"年"+(nowMoth+2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText(nowYear+"年"+(nowMoth+3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText(nowYear+"年"+(nowMoth+4)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText(nowYear+"年"+(nowMoth+5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_seven_3)).setText(nowYear+"年"+(nowMoth+6)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eight_3)).setText(nowYear+"年"+(nowMoth+7)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ninght_3)).setText(nowYear+"年"+(nowMoth+8)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ten_3)).setText(nowYear+"年"+(nowMoth+9)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eleven_3)).setText(nowYear+"年"+(nowMoth+10)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_twelve_3)).setText(nowYear+"年"+(nowMoth+11)+"月"+nowDay+"日");
				}else if (nowMoth==2) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText(nowYear+"年"+(nowMoth+2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText(nowYear+"年"+(nowMoth+3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText(nowYear+"年"+(nowMoth+4)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText(nowYear+"年"+(nowMoth+5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_seven_3)).setText(nowYear+"年"+(nowMoth+6)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eight_3)).setText(nowYear+"年"+(nowMoth+7)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ninght_3)).setText(nowYear+"年"+(nowMoth+8)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ten_3)).setText(nowYear+"年"+(nowMoth+9)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eleven_3)).setText(nowYear+"年"+(nowMoth+10)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_twelve_3)).setText((nowYear+1)+"年"+(nowMoth-1)+"月"+nowDay+"日");
				}else if (nowMoth==3) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText(nowYear+"年"+(nowMoth+2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText(nowYear+"年"+(nowMoth+3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText(nowYear+"年"+(nowMoth+4)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText(nowYear+"年"+(nowMoth+5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_seven_3)).setText(nowYear+"年"+(nowMoth+6)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eight_3)).setText(nowYear+"年"+(nowMoth+7)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ninght_3)).setText(nowYear+"年"+(nowMoth+8)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ten_3)).setText(nowYear+"年"+(nowMoth+9)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eleven_3)).setText((nowYear+1)+"年"+(nowMoth-2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_twelve_3)).setText((nowYear+1)+"年"+(nowMoth-1)+"月"+nowDay+"日");
				}else if (nowMoth==4) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText(nowYear+"年"+(nowMoth+2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText(nowYear+"年"+(nowMoth+3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText(nowYear+"年"+(nowMoth+4)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText(nowYear+"年"+(nowMoth+5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_seven_3)).setText(nowYear+"年"+(nowMoth+6)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eight_3)).setText(nowYear+"年"+(nowMoth+7)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ninght_3)).setText(nowYear+"年"+(nowMoth+8)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ten_3)).setText((nowYear+1)+"年"+(nowMoth-3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eleven_3)).setText((nowYear+1)+"年"+(nowMoth-2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_twelve_3)).setText((nowYear+1)+"年"+(nowMoth-1)+"月"+nowDay+"日");
				}else if (nowMoth==5) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText(nowYear+"年"+(nowMoth+2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText(nowYear+"年"+(nowMoth+3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText(nowYear+"年"+(nowMoth+4)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText(nowYear+"年"+(nowMoth+5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_seven_3)).setText(nowYear+"年"+(nowMoth+6)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eight_3)).setText(nowYear+"年"+(nowMoth+7)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ninght_3)).setText((nowYear+1)+"年"+(nowMoth-4)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ten_3)).setText((nowYear+1)+"年"+(nowMoth-3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eleven_3)).setText((nowYear+1)+"年"+(nowMoth-2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_twelve_3)).setText((nowYear+1)+"年"+(nowMoth-1)+"月"+nowDay+"日");
				}else if (nowMoth==6) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText(nowYear+"年"+(nowMoth+2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText(nowYear+"年"+(nowMoth+3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText(nowYear+"年"+(nowMoth+4)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText(nowYear+"年"+(nowMoth+5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_seven_3)).setText(nowYear+"年"+(nowMoth+6)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eight_3)).setText((nowYear+1)+"年"+(nowMoth-5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ninght_3)).setText((nowYear+1)+"年"+(nowMoth-4)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ten_3)).setText((nowYear+1)+"年"+(nowMoth-3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eleven_3)).setText((nowYear+1)+"年"+(nowMoth-2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_twelve_3)).setText((nowYear+1)+"年"+(nowMoth-1)+"月"+nowDay+"日");
				}else if (nowMoth==7) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText(nowYear+"年"+(nowMoth+2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText(nowYear+"年"+(nowMoth+3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText(nowYear+"年"+(nowMoth+4)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText(nowYear+"年"+(nowMoth+5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_seven_3)).setText((nowYear+1)+"年"+(nowMoth-6)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eight_3)).setText((nowYear+1)+"年"+(nowMoth-5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ninght_3)).setText((nowYear+1)+"年"+(nowMoth-4)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ten_3)).setText((nowYear+1)+"年"+(nowMoth-3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eleven_3)).setText((nowYear+1)+"年"+(nowMoth-2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_twelve_3)).setText((nowYear+1)+"年"+(nowMoth-1)+"月"+nowDay+"日");
				}else if (nowMoth==8) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText(nowYear+"年"+(nowMoth+2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText(nowYear+"年"+(nowMoth+3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText(nowYear+"年"+(nowMoth+4)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText((nowYear+1)+"年"+(nowMoth-7)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_seven_3)).setText((nowYear+1)+"年"+(nowMoth-6)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eight_3)).setText((nowYear+1)+"年"+(nowMoth-5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ninght_3)).setText((nowYear+1)+"年"+(nowMoth-4)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ten_3)).setText((nowYear+1)+"年"+(nowMoth-3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eleven_3)).setText((nowYear+1)+"年"+(nowMoth-2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_twelve_3)).setText((nowYear+1)+"年"+(nowMoth-1)+"月"+nowDay+"日");
				}else if (nowMoth==9) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText(nowYear+"年"+(nowMoth+2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText(nowYear+"年"+(nowMoth+3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText((nowYear+1)+"年"+(nowMoth-8)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText((nowYear+1)+"年"+(nowMoth-7)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_seven_3)).setText((nowYear+1)+"年"+(nowMoth-6)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eight_3)).setText((nowYear+1)+"年"+(nowMoth-5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ninght_3)).setText((nowYear+1)+"年"+(nowMoth-4)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ten_3)).setText((nowYear+1)+"年"+(nowMoth-3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eleven_3)).setText((nowYear+1)+"年"+(nowMoth-2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_twelve_3)).setText((nowYear+1)+"年"+(nowMoth-1)+"月"+nowDay+"日");
				}else if (nowMoth==10) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText(nowYear+"年"+(nowMoth+2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText((nowYear+1)+"年"+(nowMoth-9)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText((nowYear+1)+"年"+(nowMoth-8)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText((nowYear+1)+"年"+(nowMoth-7)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_seven_3)).setText((nowYear+1)+"年"+(nowMoth-6)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eight_3)).setText((nowYear+1)+"年"+(nowMoth-5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ninght_3)).setText((nowYear+1)+"年"+(nowMoth-4)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ten_3)).setText((nowYear+1)+"年"+(nowMoth-3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eleven_3)).setText((nowYear+1)+"年"+(nowMoth-2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_twelve_3)).setText((nowYear+1)+"年"+(nowMoth-1)+"月"+nowDay+"日");
				}else if (nowMoth==11) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText(nowYear+"年"+(nowMoth+1)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText((nowYear+1)+"年"+(nowMoth-10)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText((nowYear+1)+"年"+(nowMoth-9)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText((nowYear+1)+"年"+(nowMoth-8)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText((nowYear+1)+"年"+(nowMoth-7)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_seven_3)).setText((nowYear+1)+"年"+(nowMoth-6)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eight_3)).setText((nowYear+1)+"年"+(nowMoth-5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ninght_3)).setText((nowYear+1)+"年"+(nowMoth-4)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ten_3)).setText((nowYear+1)+"年"+(nowMoth-3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eleven_3)).setText((nowYear+1)+"年"+(nowMoth-2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_twelve_3)).setText((nowYear+1)+"年"+(nowMoth-1)+"月"+nowDay+"日");
				}else if (nowMoth==12) {
					((TextView) layout.findViewById(R.id.tv_two_3)).setText((nowYear+1)+"年"+(nowMoth-11)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_three_3)).setText((nowYear+1)+"年"+(nowMoth-10)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_four_3)).setText((nowYear+1)+"年"+(nowMoth-9)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_five_3)).setText((nowYear+1)+"年"+(nowMoth-8)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_six_3)).setText((nowYear+1)+"年"+(nowMoth-7)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_seven_3)).setText((nowYear+1)+"年"+(nowMoth-6)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eight_3)).setText((nowYear+1)+"年"+(nowMoth-5)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ninght_3)).setText((nowYear+1)+"年"+(nowMoth-4)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_ten_3)).setText((nowYear+1)+"年"+(nowMoth-3)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_eleven_3)).setText((nowYear+1)+"年"+(nowMoth-2)+"月"+nowDay+"日");
					((TextView) layout.findViewById(R.id.tv_twelve_3)).setText((nowYear+1)+"年"+(nowMoth-1)+"月"+nowDay+"日");
				}
				((TextView) layout.findViewById(R.id.tv_one_2)).setText("(1/12)");
				((TextView) layout.findViewById(R.id.tv_two_2)).setText("(2/12)");
				((TextView) layout.findViewById(R.id.tv_three_2)).setText("(3/12)");
				((TextView) layout.findViewById(R.id.tv_four_2)).setText("(4/12)");
				((TextView) layout.findViewById(R.id.tv_five_2)).setText("(5/12)");
				((TextView) layout.findViewById(R.id.tv_six_2)).setText("(6/12)");
				((TextView) layout.findViewById(R.id.tv_seven_2)).setText("(7/12)");
				((TextView) layout.findViewById(R.id.tv_eight_2)).setText("(8/12)");
				((TextView) layout.findViewById(R.id.tv_ninght_2)).setText("(9/12)");
				((TextView) layout.findViewById(R.id.tv_ten_2)).setText("(10/12)");
				((TextView) layout.findViewById(R.id.tv_eleven_2)).setText("(11/12)");
				((TextView) layout.findViewById(R.id.tv_twelve_2)).setText("(12/12)");
			}
			// Rewrite each shown date so its day never exceeds the length of its month.
			if (kaPosition>=0 && kaPosition<=3) {
				// Entry k-1 is the date view of row k+1. There are eleven entries because row
				// one's date is never set; for kaPosition 3 the loop reaches k = 11, which is
				// index 10, the last entry.
				int[] dateIds = {R.id.tv_two_3, R.id.tv_three_3, R.id.tv_four_3, R.id.tv_five_3, R.id.tv_six_3, R.id.tv_seven_3,
						R.id.tv_eight_3, R.id.tv_ninght_3, R.id.tv_ten_3, R.id.tv_eleven_3, R.id.tv_twelve_3};
				// (kaPosition+1)*3 is the row count n, so k runs from 1 to n-1. For kaPosition 1,
				// k = 1 to 5 rewrites rows two to six.
				for (int k = 1; k < (kaPosition+1)*3; k++) {
					// Cloning from d each time keeps every row exactly k months from today. Adding
					// one month at a time to a single shared calendar would carry a shortened day
					// forward: starting on day 31, the month-2 row would drop to day 28 or 29, and
					// every later row would keep that smaller day.
					Calendar c = (Calendar) d.clone();
					// Adding to MONTH rolls the year over and limits the day to the target month's
					// length. Example: day 31 of month 10 (MONTH value 9) plus k = 1 gives month
					// 11, day 30; plus k = 3 gives nowYear+1, month 1, day 31.
					c.add(Calendar.MONTH, k);
					((TextView) layout.findViewById(dateIds[k-1])).setText(c.get(Calendar.YEAR)+"年"+(c.get(Calendar.MONTH)+1)+"月"+c.get(Calendar.DAY_OF_MONTH)+"日");
				}
			}
			
			// message wins over contentView. If both are null, neither view is touched and the
			// layout's own content stays. Otherwise the content container is emptied first, so
			// contentView becomes its only child at full size.
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else if (contentView != null) {
				((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(contentView,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			}

			// Only a non-null closeListener gets a click handler. This code does not dismiss the
			// dialog on that click, so the listener decides whether to close it.
			if (closeListener != null) {
				layout.findViewById(R.id.imb_jihuo_close).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// closeListener is read from the Builder field at click time, not copied
						// when create() runs, so a later setClose on the same Builder changes what
						// an already built dialog calls. The listener receives that dialog and
						// BUTTON_NEUTRAL as which.
						closeListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
					}
				});
			} else {
				// GONE rather than INVISIBLE, so the hidden close image takes no space in the
				// layout.
				layout.findViewById(R.id.imb_jihuo_close).setVisibility(View.GONE);
			}
			// Sets layout as the dialog's content after every text, visibility and listener inside
			// it has been set.
			dialog.setContentView(layout);
			// The caller decides when to show the dialog and when to dismiss it.
			return dialog;
		}
	}
}
