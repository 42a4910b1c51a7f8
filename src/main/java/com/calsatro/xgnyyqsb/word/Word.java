/*
 * Holds one word of a unit together with the learner's progress on it, so that the word screens
 * can read its content and write results back into the same object. A screen takes a Word from a
 * shared list, builds its exercise from en, zh, the audio names and the Exercise rows, then raises
 * star counts and sets reward flags here. It passes that same list on to the host, so later
 * screens see those changes. Exercise exposes its row values under several getter names, and the
 * names for one value all read the same field.
 */
package com.calsatro.xgnyyqsb.word;

import java.util.List;

/**
 * One word of a unit. The word screens pass lists of it as JSON (fastjson), so the getters and
 * setters name the JSON keys; the public fields are written and read directly.
 */
public class Word {
    /**
     * In remote mode, book_id is reported with unit_id, word_id and the task 3 star count when a
     * spelling pass earns stars.
     */
    public String book_id;
    public String unit_id;
    public String word_id;
    /**
     * Used as the spelling answer, with one slot per character. A space becomes a pre-filled gap,
     * so "ice cream" has nine slots, and one of them needs no letter.
     */
    public String en;
    /**
     * The meaning text. When shown, "|" and CRLF both become HTML line breaks.
     */
    public String zh;
    public String phonetic;
    /**
     * In remote mode it is appended to the media server path. Offline, the cached copy is named
     * audioRoot + current book + "_" + this value.
     */
    public String audio_0;
    /**
     * Used only when the cached file is absent: "&filename=" and audio_0 are appended and the
     * result goes through the proxy.
     */
    public String audio0url;
    public String audio_1;
    public String audio1url;
    public String video;
    public String videourl;
    public String animate;
    public String photo;
    public String photourl;
    public String antonym;
    public String synonym;
    public String homonym;
    public String derived;
    public String collocation;
    public String difference;
    public String spelling;
    public String example;
    public String example_audio;
    public String example_audiourl;
    public String forms;
    public String notes;
    public String textbook;
    public String textbook_audio;
    public String textbook_audiourl;
    /**
     * The star count as a string. The spell screen sets task3 to "1", "2" or "3" together with
     * itask3 and sends it in local mode.
     */
    public String task1;
    public String task2;
    public String task3;
    /**
     * Star counts from 0 to 3. The spell screen only raises itask3: it sets 2 only if below 2, and
     * 1 only if below 1. So a word at 2 that is passed again with three wrong letters stays at 2.
     */
    public int itask1;
    public int itask2;
    public int itask3;
    public int tishinum; // 提示次数
    public int errnum;
    public int rightnum;
    /**
     * Sent as a decimal string with task3 when a spelling result is reported in local mode.
     */
    public int exercount;
    public Boolean if_selelct;
    /**
     * Boxed so that null can mean the reward has not been shown yet. The spell screen compares
     * these with null and sets them to true after the three-second display, so each reward shows
     * once per word.
     */
    public Boolean if_show_jiangbei1;
    public Boolean if_show_jiangbei2;
    public boolean if_do;
    public boolean if_finish;
    /**
     * The choice screen reads get(exerciseIndex) from this list, so that index must lie within it.
     */
    public List<Exercise> exercises;

    /**
     * One exercise of a word, a row of the word list reply [id, type, media file, question, key,
     * options, hint, image names, image URLs, meaning, media URL]. The exercise pages read the
     * row under their own names; each such getter returns the row value it stands for. The
     * pages keep their working values (question, answerText, word ...) here too.
     */
    public static class Exercise {
        public String id;
        public String type;
        public String label;            // media file
        public String prompt;           // question
        public String answer;           // key
        public String answerExtra;      // options
        public String hint;
        public String explanation;      // option image names
        public String explanationExtra; // option image URLs
        public String promptExtra;      // meaning
        public String audioUrl;         // media URL
        /**
         * Working values that the pages set. They do not come from the exercise row.
         */
        public String question;
        public String answerText;
        public String userAnswer;
        public String word;
        public String meaning;

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        /**
         * The choice screen parses this with parseInt as a zero-based option index, so "2" marks
         * the third option correct.
         */
        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public String getExplanation() {
            return explanation;
        }

        /**
         * The choice screen also stores the translation part of the prompt here. That replaces the
         * option image names that getImages and getImageNames read.
         */
        public void setExplanation(String explanation) {
            this.explanation = explanation;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setAnswerText(String answerText) {
            this.answerText = answerText;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getMeaning() {
            return meaning;
        }

        public void setMeaning(String meaning) {
            this.meaning = meaning;
        }

        /** The question text, "text^translation" (types 1, 2). */
        public String getContent() {
            // The choice screen splits this on "^". "cat^猫" gives question "cat" and explanation
            // "猫". "cat" alone or "a^b^c" gives the first part as the question and an empty
            // explanation.
            return prompt;
        }

        /** The question text of type 4, "word^meaning". */
        public String getExpression() {
            return prompt;
        }

        /** The question text of type 3. */
        public String getTitle() {
            return prompt;
        }

        /** The key of type 2, "index^text". */
        public String getCorrect() {
            return answer;
        }

        /** The key of type 4, an option index. */
        public String getAnswerIndex() {
            // Reads the same field as getAnswer and getCorrect, so all three return one value.
            return answer;
        }

        /** The options: one per line (types 1, 4) or joined by "^" (types 5, 6). */
        public String getOptions() {
            // The choice screen splits this on "\n" when the remote setting is loaded and on
            // "\r\n" otherwise.
            return answerExtra;
        }

        /**
         * Same value as getOptions.
         */
        public String getOption() {
            return answerExtra;
        }

        /** The media file name (types 1, 2, 4); its download URL is audioUrl. */
        public String getImage() {
            // Offline, the cached image is downloadDir + current book + "_" + this name. If that
            // file is absent, audioUrl + "&filename=" + this name goes through the proxy.
            return label;
        }

        /**
         * Same value as getImage and getAudioName.
         */
        public String getFileName() {
            return label;
        }

        public String getAudioName() {
            return label;
        }

        /** The option image names, one per line (types 2, 6); their URLs are explanationExtra. */
        public String getImages() {
            return explanation;
        }

        /**
         * Same value as getImages.
         */
        public String getImageNames() {
            return explanation;
        }
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getWord_id() {
        return word_id;
    }

    public void setWord_id(String word_id) {
        this.word_id = word_id;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getZh() {
        return zh;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public String getAudio_0() {
        return audio_0;
    }

    public void setAudio_0(String audio_0) {
        this.audio_0 = audio_0;
    }

    public String getAudio_1() {
        return audio_1;
    }

    public void setAudio_1(String audio_1) {
        this.audio_1 = audio_1;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getAnimate() {
        return animate;
    }

    public void setAnimate(String animate) {
        this.animate = animate;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setAntonym(String antonym) {
        this.antonym = antonym;
    }

    public void setSynonym(String synonym) {
        this.synonym = synonym;
    }

    public void setHomonym(String homonym) {
        this.homonym = homonym;
    }

    public void setDerived(String derived) {
        this.derived = derived;
    }

    public String getCollocation() {
        return collocation;
    }

    public void setCollocation(String collocation) {
        this.collocation = collocation;
    }

    public void setDifference(String difference) {
        this.difference = difference;
    }

    public String getSpelling() {
        return spelling;
    }

    public void setSpelling(String spelling) {
        this.spelling = spelling;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getExample_audio() {
        return example_audio;
    }

    public void setExample_audio(String example_audio) {
        this.example_audio = example_audio;
    }

    public String getTask1() {
        return task1;
    }

    public void setTask1(String task1) {
        this.task1 = task1;
    }

    public String getTask2() {
        return task2;
    }

    public void setTask2(String task2) {
        this.task2 = task2;
    }

    public String getTask3() {
        return task3;
    }

    public void setTask3(String task3) {
        this.task3 = task3;
    }

    /**
     * Besides its own task, the spell screen reads itask1 and itask2. The full reward needs all
     * three tasks at 3, and the partial reward needs itask1 and itask2 above 0.
     */
    public int getItask1() {
        return itask1;
    }

    public void setItask1(int itask1) {
        this.itask1 = itask1;
    }

    public int getItask2() {
        return itask2;
    }

    public void setItask2(int itask2) {
        this.itask2 = itask2;
    }

    public int getItask3() {
        return itask3;
    }

    public void setItask3(int itask3) {
        this.itask3 = itask3;
    }

    public int getTishinum() {
        return tishinum;
    }

    public void setTishinum(int tishinum) {
        this.tishinum = tishinum;
    }

    public int getErrnum() {
        return errnum;
    }

    public void setErrnum(int errnum) {
        this.errnum = errnum;
    }

    /**
     * Both counters are plain ints that start at 0 when no value is set.
     */
    public int getRightnum() {
        return rightnum;
    }

    public void setRightnum(int rightnum) {
        this.rightnum = rightnum;
    }

    /**
     * The name keeps its spelling because the setter and getter name the JSON key.
     */
    public Boolean getIf_selelct() {
        return if_selelct;
    }

    public void setIf_selelct(Boolean if_selelct) {
        this.if_selelct = if_selelct;
    }

    /**
     * Returns null until set. The shown callers only compare it with null and never unbox it.
     */
    public Boolean getIf_show_jiangbei1() {
        return if_show_jiangbei1;
    }

    public void setIf_show_jiangbei1(Boolean if_show_jiangbei1) {
        this.if_show_jiangbei1 = if_show_jiangbei1;
    }

    public Boolean getIf_show_jiangbei2() {
        return if_show_jiangbei2;
    }

    public void setIf_show_jiangbei2(Boolean if_show_jiangbei2) {
        this.if_show_jiangbei2 = if_show_jiangbei2;
    }

    /**
     * These primitive flags read false when never set.
     */
    public boolean getIf_do() {
        return if_do;
    }

    public void setIf_do(boolean if_do) {
        this.if_do = if_do;
    }

    public boolean getIf_finish() {
        return if_finish;
    }

    public void setIf_finish(boolean if_finish) {
        this.if_finish = if_finish;
    }

    /**
     * Returns the stored list itself. Changes made to its exercises, such as the question and
     * explanation set by the choice screen, stay on this Word.
     */
    public List<Exercise> getExercises() {
        return exercises;
    }

    /**
     * Replaces the whole list. A screen that already holds an exercise from the old list keeps
     * working on that old object.
     */
    public void setExercises(List<Exercise> exercises) {
        this.exercises = exercises;
    }
}
