/*
 * Drives the article editor list: a title header at position 0, then a decoration slot before each
 * article entry, plus one trailing slot, so n entries give 2n+2 rows. Rows bind straight from the
 * shared EditArticleModel and from the caller's modelTypes list. The adapter changes neither; it
 * only reports clicks, inserts, moves, deletes and title edits through EditorListener, using
 * adapter positions. Each click handler keeps the position from its last bind, so the caller
 * applies the change and must re-notify the adapter.
 */
package com.gartatia.pianpian.ui.editor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.editor.entity.EditArticleModel;
import com.gartatia.pianpian.ui.editor.entity.EditModel;
import com.gartatia.pianpian.ui.editor.util.EditViewBinder;
import com.gartatia.pianpian.ui.editor.util.KeyboardUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and read on every bind; the size of its data list sets the row count.
     */
    private EditArticleModel articleModel;

    private LayoutInflater inflater;
    /**
     * Indexed by (position - 1) / 2, so it needs one entry per slot, which is the data list size
     * plus one.
     */
    private List<Integer> modelTypes;//每个插入位的显示状态，0时只显示添加按钮

    private Context context;
    private EditorListener listener;
    /**
     * Title budget in units: a Chinese character costs 2 and any other character costs 1, as the
     * header watcher counts them.
     */
    private int maxLength = 60;

    /**
     * Latest header text as typed, starting as defTitle. The header itself is filled from
     * articleModel's title, not from this field.
     */
    private String title = "";

    public EditorAdapter(final Context context, EditArticleModel articleModel, List<Integer> modelTypes, EditorListener listener, String defTitle) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.articleModel = articleModel;
        this.modelTypes = modelTypes;
        this.listener = listener;
        this.title = defTitle;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View types come from getItemViewType: 0 is the header, 1 an entry row, and anything else
        // (2) a decoration slot.
        if (viewType == 0) {

            View view = inflater.inflate(R.layout.item_editor_recycleview_head, parent, false);
            holder = new ViewHolder_Head(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_editor_recycleview_item, parent, false);
            holder = new ViewHolder_Item(view);
        } else {
            View view = inflater.inflate(R.layout.item_editor_recycleview_deco, parent, false);
            holder = new DecoViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder2, final int position) {
        if (holder2.getItemViewType() == 1) {
            final ViewHolder_Item holder = (ViewHolder_Item) holder2;
            // Entry rows sit at even positions from 2, so position 4 gives (4 - 2) / 2 = 1, the
            // second entry.
            int index = (position - 2) / 2;
            boolean isText = false;
            //如果非0即为图片
            if (articleModel.getDataList().get(index).getType() == EditModel.EDITTYPE_TEXT) {
                EditViewBinder.applyTextModel(context, articleModel.getDataList().get(index).getTextEditModel(), holder.textView);
                isText = true;
            } else {
                EditViewBinder.applyImageModel(articleModel.getDataList().get(index).getImageEditModel(), holder.simpleDraweeView);
            }

            // A recycled row may have shown the other kind last time, so both views get an
            // explicit visibility on every bind.
            if (isText) {
                holder.textView.setVisibility(View.VISIBLE);
                holder.simpleDraweeView.setVisibility(View.GONE);
            } else {
                holder.textView.setVisibility(View.GONE);
                holder.simpleDraweeView.setVisibility(View.VISIBLE);
            }

            final boolean isTextItem = isText;

            // These listeners capture this bind's position and report adapter positions, not data
            // indexes.
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isTextItem) {
                        listener.onTextClick(position);
                    } else {
                        listener.onImageClick(position);
                    }
                }
            });

            // The receiver maps the reported position back to the entry with (position - 2) / 2.
            holder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDelete(position);
                }
            });

            if (articleModel.getDataList().size() == 1) {//只有一条数据
                holder.moveup.setVisibility(View.GONE);
                holder.movedown.setVisibility(View.GONE);
            } else {//两条或两条以上数据，注意首尾
                // The first entry has nothing above it and the last has nothing below, so the
                // matching arrow is hidden; middle entries show both.
                if (index == 0) {
                    holder.moveup.setVisibility(View.GONE);
                    holder.movedown.setVisibility(View.VISIBLE);
                } else if (index == articleModel.getDataList().size() - 1) {
                    holder.moveup.setVisibility(View.VISIBLE);
                    holder.movedown.setVisibility(View.GONE);
                } else {
                    holder.moveup.setVisibility(View.VISIBLE);
                    holder.movedown.setVisibility(View.VISIBLE);
                }

                // Move listeners are attached only in the branch for two or more entries; with a
                // single entry both arrows are hidden.
                holder.moveup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onMoveUp(position);
                    }
                });

                holder.movedown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onMoveDown(position);
                    }
                });
            }

        } else if (holder2.getItemViewType() == 2) {
            final DecoViewHolder holder = (DecoViewHolder) holder2;
            // A slot at odd position p reads modelTypes[(p - 1) / 2]: position 5 reads index 2,
            // and the trailing slot at 2n+1 reads index n.
            if (modelTypes.get((position - 1) / 2) == 0) {
                showAddIcon(holder);
            } else {
                showAddLayout(holder);
            }

            // The slot background reports onAddClick without a position; the add icon and both
            // option texts pass this bind's position.
            holder.decoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddClick();
                }
            });

            holder.addIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onInsert(position);
                }
            });

            holder.firstText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFirstDecoClick(position);
                    // After reporting the choice, the slot switches to its option layout at once,
                    // without waiting for a rebind.
                    showAddLayout(holder);
                }
            });
            holder.secondText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSecondDecoClick(position);
                    showAddLayout(holder);
                }
            });

        } else if (holder2.getItemViewType() == 0) {
            final ViewHolder_Head head = (ViewHolder_Head) holder2;
            // A rebound header drops the watcher of its last bind; the new one is added below.
            head.editText.removeTextChangedListener(head.titleWatcher);
            // The text is filled before the new watcher is attached, so loading the stored title
            // neither reports a title change nor runs the length check.
            head.editText.setText(articleModel.getTitle());
            // Places the cursor at the end of the loaded title.
            head.editText.setSelection(articleModel.getTitle().length());

            head.titleWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit first reports the full text and then trims it if it is over
                    // budget.
                    title = head.editText.getText().toString();
                    listener.onTitleChanged(title);
                    int i;
                    int temp = 0;
                    // Walks the characters until the next one would push the cost past maxLength.
                    // A Chinese character is refused once 59 units are used, any other once 60
                    // are. Thirty Chinese characters cost 60, so the 31st stops the loop at i =
                    // 30; 59 Latin letters followed by a Chinese character stop it at i = 59.
                    for (i = 0; i < s.length(); i++) {
                        //判断是否是中文，中文计两个长度，其他计一个
                        if (isChinese(s.charAt(i))) {
                            if (temp >= (maxLength - 1)) {
                                break;
                            }
                            temp += 2;
                        } else {
                            if (temp >= maxLength) {
                                break;
                            }
                            temp += 1;
                        }
                    }

                    // When i is short of the length, the text was cut. setText runs this watcher
                    // again on the shortened text, which now fits, so the inner call reports it
                    // and ends without cutting. The outer call then reports the same title once
                    // more.
                    if (i < s.length()) {
                        String newStr = String.valueOf(s.subSequence(0, i));
                        head.editText.setText(newStr);
                        // Moves the cursor to the cut point, which is the end of the kept text.
                        head.editText.setSelection(i);
                        title = head.editText.getText().toString();
                        listener.onTitleChanged(title);
                    }
                }
            };
            head.editText.addTextChangedListener(head.titleWatcher);

            head.editText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Enter is consumed on key down after the keyboard is hidden, so that key
                    // press never reaches the field.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        KeyboardUtils.hideKeyboard(head.editText, context);
                        return true;
                    }
                    return false;
                }
            });

            // The music icon follows articleModel each time the header binds.
            if (articleModel.isHasBgMusic()) {
                head.music_icon.setVisibility(View.VISIBLE);
            } else {
                head.music_icon.setVisibility(View.GONE);
            }

        }
    }

    public void showAddIcon(DecoViewHolder holder) {
        holder.addIcon.setVisibility(View.VISIBLE);
        holder.addLayout.setVisibility(View.GONE);
    }

    /**
     * Expanded slot state: the option layout replaces the add button.
     */
    public void showAddLayout(DecoViewHolder holder) {
        holder.addIcon.setVisibility(View.GONE);
        holder.addLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the last typed and possibly trimmed title, or defTitle if the header was never
     * edited.
     */
    public String getTitle() {
        return title;
    }

    @Override
    public int getItemCount() {
        // One header, a slot and an entry per data item, and one trailing slot: 3 entries give 1 +
        // 6 + 1 = 8 rows.
        return 1 + articleModel.getDataList().size() * 2 + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, odd positions are slots (2), and even positions from 2 are
        // entries (1).
        return position == 0 ? 0 : position % 2 != 0 ? 2 : 1;
    }


    public static class ViewHolder_Head extends RecyclerView.ViewHolder {

        @Bind(R.id.edittext)
        EditText editText;

        @Bind(R.id.music_icon)
        ImageView music_icon;

        /**
         * Holds the watcher attached by the latest bind, so the next bind of this holder can
         * remove it.
         */
        TextWatcher titleWatcher;

        public ViewHolder_Head(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ViewHolder_Item extends RecyclerView.ViewHolder {

        @Bind(R.id.textview)
        TextView textView;

        @Bind(R.id.simpleDraweeView)
        SimpleDraweeView simpleDraweeView;

        @Bind(R.id.item_layout)
        LinearLayout item_layout;

        @Bind(R.id.close)
        ImageView close;

        @Bind(R.id.moveup)
        ImageView moveup;

        @Bind(R.id.movedown)
        ImageView movedown;

        public ViewHolder_Item(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class DecoViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout addLayout;

        private ImageView addIcon;

        private RelativeLayout decoLayout;

        private TextView firstText;

        private TextView secondText;

        public DecoViewHolder(View itemView) {
            super(itemView);
            decoLayout = (RelativeLayout) itemView.findViewById(R.id.deco_layout);
            addIcon = (ImageView) itemView.findViewById(R.id.add);
            addLayout = (LinearLayout) itemView.findViewById(R.id.add_layout);
            firstText = (TextView) itemView.findViewById(R.id.textview1);
            secondText = (TextView) itemView.findViewById(R.id.textview2);
        }
    }

    /**
     * Matches one character against U+4E00 to U+9FA5, the common CJK unified ideographs. Anything
     * else, including full-width Chinese punctuation, counts as one unit.
     */
    public boolean isChinese(char c) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(c + "");
        if (m.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Implemented by the hosting screen. Every int argument is an adapter position, which the
     * receiver converts with the same arithmetic as onBindViewHolder.
     */
    public interface EditorListener {
        void onTitleChanged(String title);

        void onTextClick(int position);

        void onImageClick(int position);

        void onAddClick();

        void onInsert(int position);

        void onFirstDecoClick(int position);

        void onSecondDecoClick(int position);

        void onDelete(int position);

        void onMoveUp(int position);

        void onMoveDown(int position);
    }
}
