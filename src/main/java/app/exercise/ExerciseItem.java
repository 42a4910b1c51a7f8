package app.exercise;

/**
 * One test question, a row of the test list [id, type, question, items, items URL, answer,
 * media, media URL, instruction, note, prompt], plus the user's answer. The test screens and the
 * question pages read and write it under their own names; each name reaches the field listed
 * beside it.
 */
public class ExerciseItem {
    public String url;         // row id
    public String summary;     // test id
    public String owner;       // unit id
    public String comment;     // media file
    public String body;        // type number
    public String link;        // type label
    public String caption;     // instruction
    public String path;        // prompt
    public String label;       // question text
    public String note;        // items (options, lines, image names)
    public String tag;         // items URL
    public String header;      // answer
    public String description; // media file
    public String title;       // media URL
    public String category;    // note (解析)
    public String subtitle;    // position in the test, from 1
    public String footer;      // English part of the question
    public String region;      // Chinese part of the question
    public String icon;        // user answer
    public boolean enabled;    // answered
    public boolean visible;    // answered right

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTestId(String testId) {
        this.url = testId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUserId(String userId) {
        this.summary = userId;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPaperId(String paperId) {
        this.owner = paperId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setItemId(String itemId) {
        this.comment = itemId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setType(String type) {
        this.body = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTypeName(String typeName) {
        this.link = typeName;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setLevel(String level) {
        this.caption = level;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRemark(String remark) {
        this.path = remark;
    }

    public String getCaption() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTopic(String topic) {
        this.label = topic;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setAnswer(String items) {
        this.note = items;
    }

    public String getLines() {
        return note;
    }

    public String getContent() {
        return note;
    }

    public String getImageNames() {
        return note;
    }

    public String getOptions() {
        return note;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setHint(String hint) {
        this.header = hint;
    }

    public String getAnswerIndex() {
        return header;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setItemKey(String itemKey) {
        this.description = itemKey;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAudio(String audio) {
        this.category = audio;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIndex(String index) {
        this.subtitle = index;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getRegion() {
        return region;
    }

    public void setTitle(String region) {
        this.region = region;
    }

    public void setSecondaryText(String region) {
        this.region = region;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setCorrect(boolean correct) {
        this.visible = correct;
    }
}
