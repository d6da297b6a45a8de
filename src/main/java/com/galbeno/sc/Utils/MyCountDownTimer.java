/*
 * Counts down and writes the remaining hours, minutes and seconds as two-digit text into three
 * TextViews on each tick. When the shown time reaches 00:00:00, status "1" shows an end toast. Any
 * other status shows a start toast and posts an EventBean on the default EventBus.
 */
package com.galbeno.sc.Utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeno.sc.EventBus.EventBean;

import de.greenrobot.event.EventBus;

public class MyCountDownTimer extends CountDownTimer {
	TextView tvHour;
	TextView tvMinute;
	TextView tvSecond;
	Context mContext;
	String status2;
	private static String getTwoLength(final int data) {
		// Pads only single digits, e.g. 7 gives "07" and 12 gives "12".
		return data < 10 ? "0" + data : data + "";
	}

	public MyCountDownTimer(Context mContext,long millisInFuture, long countDownInterval,
			TextView tvHour, TextView tvMinute, TextView tvSecond,String status) {
		super(millisInFuture, countDownInterval);

		this.mContext = mContext;
		this.tvHour = tvHour;
		this.tvMinute = tvMinute;
		this.tvSecond = tvSecond;
		status2=status;
	}

	@Override
	public void onTick(long millisUntilFinished) {
			// One second is taken off before formatting, e.g. 61,500 ms becomes 60,500 ms and
			// shows 00:01:00.
			formatLongToTimeStr(millisUntilFinished-1000);
	}

	@Override
	public void onFinish() {
	}

	private void formatLongToTimeStr(Long l) {
		int hour = 0;
		int minute = 0;
		// Integer division drops the milliseconds, and seconds are then carried into minutes and
		// minutes into hours.
		int second = l.intValue() / 1000;

		if (second >= 60) {
			minute = second / 60;
			second = second % 60;
		}
		if (minute >= 60) {
			hour = minute / 60;
			minute = minute % 60;
		}
		tvHour.setText(getTwoLength(hour));
		tvMinute.setText(getTwoLength(minute));
		tvSecond.setText(getTwoLength(second));


		// True whenever fewer than two seconds remain before the subtraction, e.g. 1,800 ms
		// becomes 800 ms, which is 0 seconds.
		if("00".equals(getTwoLength(hour))&&"00".equals(getTwoLength(minute))&& 0==second){

			try {
				if("1".equals(status2)){
					Toast.makeText(mContext,"秒杀结束",Toast.LENGTH_SHORT).show();
				}else{

					Toast.makeText(mContext,"秒杀开始",Toast.LENGTH_SHORT).show();
					tvSecond.setText("00");

					EventBus.getDefault().post(new EventBean("秒杀开始"));
				}
			}catch (Exception e){
				LogUtils.d("e",e.toString());
			}


		}

	}
}
