/*
 * Shows one essay question and collects the user's typed answer. onCreateView reads the question
 * and font size from the arguments, renders the question's HTML stem, and rewrites its link spans
 * as clickable spans that open AttachmentActivity. It also lists those links in a grid and swaps
 * any gif image for a fixed placeholder icon. A TextWatcher writes the answer text back into the
 * question entity on every edit. A touch handle lets the user drag the top area to resize it.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivel.project.corelib.widget.URLImageParser;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.FileContentEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.function.study.adapter.EssayQuestionAdapter;
import net.ralrivel.project.wisdom.function.study.span.MyImageSpan;

/**
 * 主观题--详情
 */
public class EssayQuestionFragment extends WorkDoBaseFragment implements View.OnTouchListener {

    /**
     * Question read from the arguments in onCreateView; the watcher stores the typed answer into
     * it through setUserShortAnswer.
     */
    private PaperQuestionEntity subjectEntity;
    // 题干
    public TextView workDoShortAnswerSubject;
    // 答案

    public EditText workDoShortAnswerContent;

    /**
     * Cached root view: onCreateView returns it when it is already set, so the views are inflated
     * and wired only once per fragment instance.
     */
    private View mRootView;

    private GridView mGv;

    private RelativeLayout mLayoutTop;

    private ImageView mIvTouch;

    /**
     * Height of the top area at the last accepted drag step, used as the base for the next move.
     */
    int mLayoutTopHeight = 0;

    /**
     * Raw screen Y of the last accepted touch position; the height change is measured from here.
     */
    int lastRowY = 0;

    /**
     * Kept from onAttach because MyURLSpan builds its Intent with it.
     */
    private Activity activity;


    private TextWatcher watcher = new TextWatcher() {


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            System.out.println("-1-onTextChanged-->" + workDoShortAnswerContent.getText().toString() + "<--");
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            System.out.println("-2-beforeTextChanged-->" + workDoShortAnswerContent.getText().toString() + "<--");
        }


        @Override
        public void afterTextChanged(Editable s) {
            System.out.println("-3-afterTextChanged-->" + workDoShortAnswerContent.getText().toString() + "<--");
            // Copies the whole current text on every change, so the entity holds the latest answer
            // without a separate save step.
            subjectEntity.setUserShortAnswer(workDoShortAnswerContent
                    .getText().toString());
        }
    };

    /**
     * Stores the entity and font size in the arguments under the keys that onCreateView reads
     * back.
     */
    public static EssayQuestionFragment newInstance(
            PaperQuestionEntity subjectEntity, float fontSize) {
        EssayQuestionFragment f = new EssayQuestionFragment();
        Bundle args = new Bundle();
        args.putSerializable("subjectEntity", subjectEntity);
        args.putFloat("fontSize", fontSize);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Only the stem text is resized. The view is assigned in onCreateView, so this must not run
     * before that.
     */
    @Override
    public void setTextSize(float fontSize) {
        workDoShortAnswerSubject.setTextSize(fontSize);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container nothing is shown, so no view is created.
        if (container == null) {
            return null;
        }
        if (mRootView != null) {
            return mRootView;
        }

        mRootView = inflater.inflate(R.layout.work_do_essay_question_fragment, null);
        workDoShortAnswerSubject = (TextView) mRootView
                .findViewById(R.id.work_do_short_answer_subject);
        workDoShortAnswerContent = (EditText) mRootView
                .findViewById(R.id.work_do_short_answer_content);
        // The listener is attached before subjectEntity is assigned below; nothing edits the text
        // in between, so afterTextChanged never sees it null here.
        workDoShortAnswerContent.addTextChangedListener(watcher);
        mGv = (GridView) mRootView.findViewById(R.id.work_do_short_answer_subject_gv);
        subjectEntity = (PaperQuestionEntity) getArguments().getSerializable(
                "subjectEntity");

        float fontSize = getArguments().getFloat("fontSize");
        workDoShortAnswerSubject.setTextSize(fontSize);

        // 下面这段代码就是处理html标签的
        URLImageParser urlImageParser = new URLImageParser(getActivity());
        urlImageParser.setView(workDoShortAnswerSubject);

        // The stem is wrapped in HTML tags and parsed; img sources are loaded by URLImageParser,
        // which is bound to the stem TextView so it can update it.
        workDoShortAnswerSubject.setText(Html.fromHtml("<html><head><body>" + subjectEntity.getName().trim() + "</body></head></html>", urlImageParser, null));

        // Without LinkMovementMethod, the clickable spans set below would not receive taps.
        workDoShortAnswerSubject.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = workDoShortAnswerSubject.getText();
        // Rebuilding is only possible when the parsed text carries spans; otherwise no attachment
        // grid is set.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) workDoShortAnswerSubject.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

            // Works on a copy whose link spans, and gif image spans, are replaced by the ones added
            // below. Offsets read from sp still apply because the characters are identical.
            SpannableStringBuilder style = new SpannableStringBuilder(
                    text);
            // Dropping the parsed URLSpans leaves MyURLSpan as the only click handler on each link
            // range.
            for (URLSpan oldUrl : urls) {
                style.removeSpan(oldUrl);
            }
            final List<FileContentEntity> entityList = new ArrayList<>();
            // Each link yields one grid entry and one span over the same range; for example, a
            // link with text "Notes" and href "a.doc" gives name "Notes" and path "a.doc".
            for (final URLSpan url : urls) {
                final FileContentEntity entity = new FileContentEntity();
                int start = sp.getSpanStart(url);
                int end2 = sp.getSpanEnd(url);
                entity.setName(sp.subSequence(start, end2).toString());
                entity.setPath(url.getURL());

                MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), sp.subSequence(start, end2).toString());
                style.setSpan(myURLSpan, start, end2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                entityList.add(entity);
            }

            ImageSpan[] images = sp.getSpans(0, end, ImageSpan.class);
            if (images != null && images.length > 0) {
                for (ImageSpan image : images) {
                    // Only sources ending exactly in lowercase ".gif" are replaced; other images
                    // keep the span produced by the parser.
                    if (image.getSource().endsWith(".gif")) {
                        int start = sp.getSpanStart(image);
                        int end2 = sp.getSpanEnd(image);
                        Drawable d = getResources().getDrawable(R.mipmap.file_default);
                        // The placeholder is drawn at a fixed 50 by 50 pixels, whatever the
                        // original image size.
                        d.setBounds(0, 0, 50, 50);
                        MyImageSpan imageSpan = new MyImageSpan(d);
                        style.removeSpan(image);
                        style.setSpan(imageSpan, start, end2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
            }


            // Replaces the displayed stem with the rebuilt copy so the new spans take effect.
            workDoShortAnswerSubject.setText(style);


            // Grid positions match entityList indices, so a tapped cell opens the same name and
            // path as the matching inline link.
            final EssayQuestionAdapter adapter = new EssayQuestionAdapter(entityList, getActivity());
            adapter.setOnItemClickListener(new EssayQuestionAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(getActivity(), AttachmentActivity.class);
                    intent.putExtra("fileName", entityList.get(position).getName());
                    intent.putExtra("filePath", entityList.get(position).getPath());
                    startActivity(intent);
                }
            });
            mGv.setAdapter(adapter);
        }

        // The iv_touch image is the drag handle that resizes layout_top.
        mLayoutTop = (RelativeLayout) mRootView.findViewById(R.id.layout_top);
        mIvTouch = (ImageView) mRootView.findViewById(R.id.iv_touch);
        mIvTouch.setOnTouchListener(this);

        return mRootView;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        // DOWN records the start height and Y; MOVE adds the finger's Y change. Example: height
        // 300, down at Y 500, move to 540 gives 340. The move is kept only if it lies between the
        // handle height and the root height. A rejected move does not update lastRowY, so the next
        // move is still measured from the last accepted point. Returning true consumes the event,
        // so the MOVE and UP events keep arriving here.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLayoutTopHeight = mLayoutTop.getHeight();
                lastRowY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                int nowRowY = (int) event.getRawY();
                int newHeight = mLayoutTopHeight + (nowRowY - lastRowY);
                if (newHeight > mIvTouch.getHeight() && newHeight < mRootView.getHeight()) {
                    mLayoutTopHeight = newHeight;
                    mLayoutTop.getLayoutParams().height = mLayoutTopHeight;
                    lastRowY = nowRowY;
                }
                // Layout is requested even when the height was left unchanged.
                mRootView.requestLayout();
                break;
        }
        return true;
    }

    /**
     * 点击文字
     */
    private class MyURLSpan extends ClickableSpan {
        /**
         * Link target, sent as filePath.
         */
        private String mUrl;
        /**
         * Link text, sent as fileName.
         */
        private String mContent;

        MyURLSpan(String url, String content) {
            mUrl = url;
            mContent = content;
        }

        /**
         * Opens the attachment screen with the link's text and URL, then makes the tapped view's
         * background fully transparent.
         */
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(activity, AttachmentActivity.class);
            intent.putExtra("fileName", mContent);
            intent.putExtra("filePath", mUrl);
            startActivity(intent);
            widget.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    /**
     * 匹配标签中指定属性的值
     *
     * @param source  待匹配的文本
     * @param element 标签名
     * @param attr    属性名，这里只接受一个属性
     * @return 属性值列表
     */
    public static List<String> match(String source, String element, String attr) {
        // Returns the attribute values in the order their tags appear; it is empty when nothing
        // matches.
        List<String> result = new ArrayList<String>();

        // The tag name is matched case-sensitively, and the attribute must follow whitespace
        // inside a tag with no other angle brackets before it. Quotes around the value are
        // optional. For example, match("<img alt=a src='p.png'>", "img", "src") returns ["p.png"].
        // Element and attr go into the pattern unescaped, so regex characters in them act as
        // syntax.
        String reg = "<" + element + "[^<>]*?\\s" + attr + "=['\"]?(.*?)['\"]?(\\s.*?)?>";
        Matcher m = Pattern.compile(reg).matcher(source);
        while (m.find()) {
            String r = m.group(1);
            result.add(r);
        }
        return result;
    }
}
