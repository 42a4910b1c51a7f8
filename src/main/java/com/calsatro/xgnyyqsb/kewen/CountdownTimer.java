/*
 * Holds a timed set of learning items: a title, total and remaining seconds, and an untyped list
 * of items. Nested TestItem holds a question, answer, text and tags; nested SentenceData holds one
 * sentence with its audio, grouping, timing, translation and detail list; SentenceDetail holds
 * per-sentence detail strings. Every setter just stores its argument and every getter returns a
 * field, so several accessor pairs share one field, and the public fields can also be written
 * directly. The recording flow casts entries of the current sentence list to SentenceData and
 * reads its text, id and scoring flag.
 */
package com.calsatro.xgnyyqsb.kewen;

import java.util.ArrayList;
import java.util.List;

public class CountdownTimer {
   
    /**
     * A question with answer, text and tags; question also serves as the page through getPage, and
     * answer can be set but has no getter.
     */
    public static class TestItem {
        
        /**
         * One sentence of a lesson. Its text field is reached as both text and original, and its
         * value field as value, record key and id, so a write through either name is seen by the
         * other.
         */
        public static class SentenceData {
            

            /**
             * One detail block of a sentence (content, notes, pinyin, meaning ...). Accessors
             * cover only some fields; audioName and linkText have neither a getter nor a setter
             * and are reached only through the fields.
             */
            public static class SentenceDetail {
                
                public void setDetailId(String detailId) {
                    this.detailId = detailId;
                }
                
                public void setContent(String content) {
                    this.content = content;
                }
                
                public void setBookId(String bookId) {
                    this.bookId = bookId;
                }
                
                public void setUnitId(String unitId) {
                    this.unitId = unitId;
                }
                
                public void setChapter(String chapter) {
                    this.chapter = chapter;
                }
                
                public String getRef() {
                    return ref;
                }
                
                public void setRef(String ref) {
                    this.ref = ref;
                }
                
                public void setSentenceId(String sentenceId) {
                    this.sentenceId = sentenceId;
                }
                
                public String getExtra() {
                    return extra;
                }
                
                public void setExtra(String extra) {
                    this.extra = extra;
                }
                
                public void setPinyin(String pinyin) {
                    this.pinyin = pinyin;
                }
                
                public String getPinyin() {
                    return pinyin;
                }
                
                public void setType(String type) {
                    this.type = type;
                }
                
                public String getTranslation() {
                    return translation;
                }
                
                public void setTranslation(String translation) {
                    this.translation = translation;
                }
                
                public void setHint(String hint) {
                    this.hint = hint;
                }
                
                public String getMeaning() {
                    return meaning;
                }
                
                public String getNote() {
                    return note;
                }
                
                public void setNote(String note) {
                    this.note = note;
                }
                
                public void setMeaning(String meaning) {
                    this.meaning = meaning;
                }
                
                public String getLabel() {
                    return label;
                }
                
                public void setLabel(String label) {
                    this.label = label;
                }
                
                public void setText(String text) {
                    this.text = text;
                }
                
                public String getNumber() {
                    return number;
                }
                
                public void setNumber(String number) {
                    this.number = number;
                }
                
                public void setHtmlText(String htmlText) {
                    this.htmlText = htmlText;
                }
                
                public String getStar() {
                    return star;
                }
                
                public String getMark() {
                    return mark;
                }
                
                public String getContent() {
                    return content;
                }
                
                /**
                 * detailId, bookId, unitId, chapter, sentenceId, type, hint, text and htmlText
                 * have setters but no getters; mark and star have getters but no setters.
                 */
                public String detailId;
                public String content;
                public String bookId;
                public String unitId;
                public String chapter;
                public String ref;
                public String sentenceId;
                public String extra;
                public String pinyin;
                public String type;
                public String mark;
                public String translation;
                public String hint;
                public String note;
                public String meaning;
                public String label;
                public String text;
                public String number;
                public String htmlText;
                public String star;
                public String audioName;
                public String linkText;
            }
            /**
             * Keeps the caller's list object itself rather than a copy, so later changes to that
             * list appear here; null is accepted.
             */
            public void setDetails(ArrayList details) {
                this.details = details;
            }
            
            public String getText() {
                return text;
            }
            
            /**
             * Returns text, so getText and getOriginal always agree.
             */
            public String getOriginal() {
                return text;
            }

            public String getAnnotation() {
                return annotation;
            }
            
            public void setIndex(String index) {
                this.index = index;
            }
            
            public void setAnnotation(String annotation) {
                this.annotation = annotation;
            }
            
            /**
             * Writes the same text field that getText returns; there is no separate original copy.
             */
            public void setOriginal(String text) {
                this.text = text;
            }
           
            public String getValue() {
                return value;
            }

            /**
             * Same field as getValue; RecordPermissionCallback uses getValue to name the recording
             * file textrecord_ followed by the value, so sentences with equal values share a file
             * name.
             */
            public String getRecordKey() {
                return value;
            }
            
            public void setGroupKey(String groupKey) {
                this.groupKey = groupKey;
            }

            /**
             * The sentences of one group share one audio file, named by the group key.
             */
            public String getFileName() {
                return groupKey;
            }
            
            public void setAudioUrl(String audioUrl) {
                this.audioUrl = audioUrl;
            }
            
            /** 设置该句子是否需要进行评分 **/
            public void setHasDetail(boolean scorable) {
                // DownloadRunnable reads this through isScorable to decide between submitting the
                // recording for a score and showing a fixed message.
                this.scorable = scorable;
            }
            
            public String getAudioUrl() {
                return this.audioUrl;
            }
            
            public String getIndex() {
                return this.index;
            }
            
            /**
             * Stores into value, the same field getValue and getRecordKey return.
             */
            public void setId(String id) {
                this.value = id;
            }

            public String getTranslation() {
                return translation;
            }

            public void setTranslation(String translation) {
                this.translation = translation;
            }
            
            public ArrayList getDetails() {
                return this.details;
            }
            
            /** 判断该句子是否需要评分 **/
            public boolean isScorable() {
                return this.scorable;
            }
            
            public String text;
            public String annotation;
            public String audioUrl;
            public String index;
            public boolean scorable;//是否需要评分
            public String value;
            /**
             * A sentence starts and ends its group unless set otherwise.
             */
            public boolean startsGroup = true;
            public boolean endsGroup = true;
            /**
             * Read back by getFileName as the group's shared audio name; null until setGroupKey
             * runs.
             */
            public String groupKey;
            /**
             * Start and end times are plain doubles; nothing here checks their unit or that the
             * start comes before the end.
             */
            public double startTime;
            public double endTime;
            public String translation;
            /**
             * Raw list, null until setDetails is called, and returned as stored by getDetails.
             */
            public ArrayList details;
        }
        
        /**
         * Stores the caller's list itself; getTags returns that same object, or null if never set.
         */
        public void setTags(List tags) {
            this.tags = tags;
        }

        public List getTags() {
            return tags;
        }
        
        /**
         * Writing question also changes what getPage returns, since both read this field.
         */
        public void setQuestion(String question) {
            this.question = question;
        }
        
        public String getQuestion() {
            return question;
        }

        /**
         * The page of the section, kept in question.
         */
        public String getPage() {
            return question;
        }
        
        public void setText(String text) {
            this.text = text;
        }
        
        public String getText() {
            return text;
        }
        
        public void setAnswer(String answer) {
            this.answer = answer;
        }
        
        public String question;
        public String answer;
        public String text;
        public List tags;
    }
   
    /**
     * Untyped list, null until setItems; setItems keeps the caller's list rather than a copy.
     */
    public ArrayList items;
    public String title;
    /**
     * Setters accept any int, including zero and negatives; nothing here relates remainingSeconds
     * to totalSeconds or counts either of them down.
     */
    public int totalSeconds;
    public int remainingSeconds;
    
    /**
     * Leaves items and title null and both second counts at zero until the setters run.
     */
    public CountdownTimer() {
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setTotalSeconds(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }
    
    public void setItems(ArrayList items) {
        this.items = items;
    }
    
    public void setRemainingSeconds(int remainingSeconds) {
        this.remainingSeconds = remainingSeconds;
    }
}
