/*
 * Shows a list of ConnectionData entries as rows built from the given layout, each displaying the
 * entry's name, user and host. getView inflates a row only when no recycled view is supplied. It
 * caches that row's TextViews in a ConnectionHolder stored as the row tag, so later calls skip
 * findViewById. The context has to be an Activity, because the inflater is taken from it by a
 * cast.
 */
package co.com.evberia.financiero.Ftp;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.com.evberia.financiero.R;

import java.util.ArrayList;

public class ConnectionAdapter extends ArrayAdapter<ConnectionData> {

    Context Mycontext;
    int MylayoutResourceId;

    ArrayList<ConnectionData> mydata = new ArrayList<ConnectionData>();

    public ConnectionAdapter(Context context, int layoutResourceId, ArrayList<ConnectionData> data) {
        super(context, layoutResourceId, data);
        Mycontext = context;
        MylayoutResourceId = layoutResourceId;
        mydata = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ConnectionHolder holder = null;

        // A null convertView means no row is available for reuse, so one is inflated and its
        // holder is attached as the tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) Mycontext).getLayoutInflater();
            row = inflater.inflate(MylayoutResourceId, parent, false);

            holder = new ConnectionHolder();

            holder.nameTextView = row.findViewById(R.id.connectionNameTextView);
            holder.userTextView = row.findViewById(R.id.connectionUserTextView);
            holder.hostTextView = row.findViewById(R.id.connectionHostTextView);
            holder.atTextView = row.findViewById(R.id.connectionAtTextView);

            row.setTag(holder);
        } else {
            // A recycled row already carries the holder set when it was first inflated.
            holder = (ConnectionHolder) row.getTag();
        }

        // Each row shows the item at the same position in mydata, the list that was passed to the
        // constructor.
        ConnectionData AdData = mydata.get(position);

        holder.nameTextView.setText(AdData.name);
        holder.userTextView.setText(AdData.user);
        holder.hostTextView.setText(AdData.host);

        return row;
    }

    public class ConnectionHolder {
        TextView nameTextView;
        TextView userTextView;
        TextView hostTextView;
        TextView atTextView;
    }


}
