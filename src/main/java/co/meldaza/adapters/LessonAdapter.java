/*
 * Adapter that turns an array of lesson names into list rows. Each row is inflated fresh. It shows
 * the 1-based position and the name, an open-book image when Globals has stored "opened" for that
 * name, and an exercise label with level_3 colouring for names containing Ex1 or Ex2.
 */
package co.meldaza.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.meldaza.Globals;
import co.meldaza.R;

public class LessonAdapter extends BaseAdapter {
    private Context context;
    String[] mLessons;

    public LessonAdapter(Context context, String[] lessons) {
        this.context = context;
        this.mLessons = lessons;
    }

    @Override
    public int getCount() {
        return mLessons.length;
    }

    @Override
    public Object getItem(int position) {
        return mLessons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = mInflater.inflate(R.layout.lesson, null);

        final TextView lessonTitleIndicatorLabel = view.findViewById(R.id.lesson_label);
        final TextView lessonTitleView = view.findViewById(R.id.lessonTitle);
        final TextView lessonIndexView = view.findViewById(R.id.lessonIndex);
        final ImageView openImageView = view.findViewById(R.id.lessonOpenImage);

        // The lesson name is the key, with "closed" passed as the third argument. Only an exact
        // "opened" value changes the image; any other value leaves the layout's default.
        if (Globals.getInstance().getObject(context, mLessons[position], "closed").equals("opened")) {
            openImageView.setImageResource(R.drawable.open_book);
        }

        // Numbering starts at 1, so position 0 shows "1".
        lessonIndexView.setText(String.valueOf(position + 1));
        // Both checks apply the same styling, so a name such as "Lesson Ex2" gets the exercise
        // label while the title still shows the full name.
        if (mLessons[position].contains("Ex1")) {
            lessonTitleIndicatorLabel.setText(R.string.ejercicio_title);
            lessonTitleIndicatorLabel.setTextColor(context.getResources().getColor(R.color.level_3));
            lessonIndexView.setTextColor(context.getResources().getColor(R.color.level_3));
        }
        if (mLessons[position].contains("Ex2")) {
            lessonTitleIndicatorLabel.setText(R.string.ejercicio_title);
            lessonTitleIndicatorLabel.setTextColor(context.getResources().getColor(R.color.level_3));
            lessonIndexView.setTextColor(context.getResources().getColor(R.color.level_3));
        }

        lessonTitleView.setText(mLessons[position]);

        return view;
    }
}
