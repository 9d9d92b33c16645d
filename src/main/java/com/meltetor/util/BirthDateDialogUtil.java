/*
 * Builds a date picker dialog for choosing a birth date. OK writes the chosen date into the given
 * TextView as yyyy.MM.dd through DateUtil.formatDate and closes the dialog; Cancel only closes it.
 * The dialog is returned without being shown.
 */
package com.meltetor.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.meltetor.android.R;

public class BirthDateDialogUtil {

	public static MyDialog getDialog(Context context,final TextView birth) {

		View view = LayoutInflater.from(context).inflate(R.layout.date_picker_dialog, null);
        final MyDialog dialog = new MyDialog(context, R.style.Mydialog, view);
        TextView title=(TextView)view.findViewById(R.id.title);
        title.setText("选择出生日期");
        TextView ok=(TextView)view.findViewById(R.id.ok);
        TextView cancel=(TextView)view.findViewById(R.id.cancel);
        final DatePicker datePicker=(DatePicker)view.findViewById(R.id.date);
        datePicker.setCalendarViewShown(false);			//设置不显示选择日历
        // The picker is capped at the current moment, so no future birth date can be chosen.
        datePicker.setMaxDate(System.currentTimeMillis());
        ok.setText("确认");
        cancel.setText("取消");
        
        //点击取消事件监听
        cancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        
        //点击确认事件监听
        ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getMonth is zero-based, as Calendar.set in DateUtil.formatDate expects, so it is
				// passed through unchanged.
				String str = DateUtil.formatDate(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				// birth changes only on OK; cancelling leaves its existing text untouched.
				birth.setText(str);
				dialog.dismiss();
			}
		});
        
        return dialog;
	}

}
