package com.app.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Waits for typing to pause before filtering, so a burst of edits triggers one filter pass.
 */
public class DelayAutoCompleteTextView extends AutoCompleteTextView
{
    /**
     *  Задержка в милисекундах перед началом фильтрации.
     */
    private static final int DEFAULT_AUTOCOMPLETE_DELAY = 750;
    /**
     * Tags the pending filter message so each new edit can cancel it.
     */
    private static final int MESSAGE_TEXT_CHANGED = 100;

    public DelayAutoCompleteTextView(Context context)
    {
        super(context);
    }

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Откладывает фильтрацию на DEFAULT_AUTOCOMPLETE_DELAY мсек
     * после последнего изменения текста.
     */
    @Override
    protected void performFiltering(CharSequence text, int keyCode)
    {
        /*
        Перед публикацией нового сообщения,
        следует удалить любую ожидающую публикации,
        если она существует.
        */
        mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
        /*
        Отправить отсроченное (DEFAULT_AUTOCOMPLETE_DELAY мсек)
        сообщение с введённым пользователем текстом.
         */
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, text), DEFAULT_AUTOCOMPLETE_DELAY);
    }

    /**
     * Выполняет отложенную фильтрацию текста из сообщения.
     */
    private final Handler mHandler = new Handler()
    {
        // Runs on the thread that created the view, since the handler is bound to that thread's
        // looper; arg1 is never set when posting, so keyCode arrives as 0.
        @Override
        public void handleMessage(Message message)
        {
            DelayAutoCompleteTextView.super.performFiltering((CharSequence) message.obj, message.arg1);
        }
    };

    @Override
    public void onFilterComplete(int count)
    {
        super.onFilterComplete(count);
    }
}
