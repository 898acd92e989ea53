package live.app.room.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import live.app.room.model.ContactData;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * The contact book U_PLAY opens instead of the user menu for members of CLEVEL 200 or more. APP
 * holds the one instance (contactBook); U_PLAY creates it on first use and adds it to the root
 * layout.
 */
public class ContactBookView extends AbsoluteLayout_V1 {
    public ContactData contact = null;
    public TextView nameText = null;

    public ContactBookView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        nameText = new TextView(getContext());
        nameText.setTextColor(Color.BLACK);
        addView(nameText);
        // A tap closes the book again.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(View.INVISIBLE);
            }
        });
    }

    public void show() {
        setVisibility(View.VISIBLE);
        bringToFront();
    }

    /** Shows the given member's entry. */
    public void open(ContactData data) {
        contact = data;
        nameText.setText(data.name);
    }
}
