package com.calsatro.xgnyyqsb.kewen;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain data holder. The second counts are only stored here, and nothing in this class counts
 * down.
 */
public class CountdownTimer {
   
    /**
     * One test item holds a question, answer, text and tags.
     */
    public static class TestItem {
        
        /**
         * One lesson sentence. Its text sets the recording time budget, and its value names the
         * recording file.
         */
        public static class SentenceData {
            

            /**
             * Holds up to eleven word/line pairs as public fields. Accessors cover only some of
             * them; wordEleven and lineEleven have neither a getter nor a setter and are reached
             * only through the fields.
             */
            public static class SentenceDetail {
                
                public void setWordOne(String str) {
                    wordOne = str;
                }
                
                public void setLineOne(String str) {
                    lineOne = str;
                }
                
                public void setWordTwo(String str) {
                    wordTwo = str;
                }
                
                public void setLineTwo(String str) {
                    lineTwo = str;
                }
                
                public void setWordThree(String str) {
                    wordThree = str;
                }
                
                public String getLineThree() {
                    return lineThree;
                }
                
                public void setLineThree(String str) {
                    lineThree = str;
                }
                
                public void setWordFour(String str) {
                    wordFour = str;
                }
                
                public String getLineFour() {
                    return lineFour;
                }
                
                public void setLineFour(String str) {
                    lineFour = str;
                }
                
                public void setWordFive(String str) {
                    wordFive = str;
                }
                
                public String getWordFive() {
                    return wordFive;
                }
                
                public void setLineFive(String str) {
                    lineFive = str;
                }
                
                public String getLineSix() {
                    return lineSix;
                }
                
                public void setLineSix(String str) {
                    lineSix = str;
                }
                
                public void setWordSeven(String str) {
                    wordSeven = str;
                }
                
                public String getWordEight() {
                    return wordEight;
                }
                
                public String getLineSeven() {
                    return lineSeven;
                }
                
                public void setLineSeven(String str) {
                    lineSeven = str;
                }
                
                public void setWordEight(String str) {
                    wordEight = str;
                }
                
                public String getLineEight() {
                    return lineEight;
                }
                
                public void setLineEight(String str) {
                    lineEight = str;
                }
                
                public void setWordNine(String str) {
                    wordNine = str;
                }
                
                public String getLineNine() {
                    return lineNine;
                }
                
                public void setLineNine(String str) {
                    lineNine = str;
                }
                
                public void setWordTen(String str) {
                    wordTen = str;
                }
                
                public String getLineTen() {
                    return lineTen;
                }
                
                public String getWordSix() {
                    return wordSix;
                }
                
                public String getLineOne() {
                    return lineOne;
                }
                
                public String wordOne;
                public String lineOne;
                public String wordTwo;
                public String lineTwo;
                public String wordThree;
                public String lineThree;
                public String wordFour;
                public String lineFour;
                public String wordFive;
                public String lineFive;
                public String wordSix;
                public String lineSix;
                public String wordSeven;
                public String lineSeven;
                public String wordEight;
                public String lineEight;
                public String wordNine;
                public String lineNine;
                public String wordTen;
                public String lineTen;
                public String wordEleven;
                public String lineEleven;
            }
            /**
             * A raw list whose element type is not checked, so readers must cast.
             */
            public void setDetails(ArrayList list) {
                this.details = list;
            }
            
            /**
             * Its length sets the recording countdown at length / 5 + 1 seconds.
             */
            public String getText() {
                return text;
            }
            
            public String getPinyin() {
                return pinyin;
            }
            
            public void setAudioFile(String audioPath) {
                this.audioFile = audioPath;
            }
            
            public void setPinyin(String translation) {
                this.pinyin = translation;
            }
            
            public void setText(String text) {
                this.text = text;
            }
           
            /**
             * Used as the recording file suffix "textrecord_" + value; a null value yields
             * "textrecord_null".
             */
            public String getValue() {
                return value;
            }
            
            public void setKey(String key) {
                this.key = key;
            }
            
            public void setAudioUrl(String audioUrl) {
                this.audioUrl = audioUrl;
            }
            
            /** 设置该句子是否需要进行评分 **/
            public void setScorable(boolean flag) {
                this.scorable = flag;
            }
            
            public String getAudioUrl() {
                return this.audioUrl;
            }
            
            public String getAudioFile() {
                return this.audioFile;
            }
            
            public void setValue(String str) {
                this.value = str;
            }
            
            public ArrayList getDetails() {
                return this.details;
            }
            
            /** 判断该句子是否需要评分 **/
            public boolean isScorable() {
                return this.scorable;
            }
            
            public String text;
            public String pinyin;
            public String audioUrl;
            public String audioFile;
            public boolean scorable;//是否需要评分
            public String value;
            /**
             * Sentences start visible and editable unless set otherwise.
             */
            public boolean visible = true;
            public boolean editable = true;
            public String key;
            /**
             * startTime and endTime have no accessors in this class.
             */
            public double startTime;
            public double endTime;
            public String translation;
            public ArrayList details;
        }
        
        /**
         * The list is stored as given, not copied.
         */
        public void setTags(List list) {
            this.tags = list;
        }

        public List getTags() {
            return tags;
        }
        
        public void setQuestion(String question) {
            this.question = question;
        }
        
        public String getQuestion() {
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
     * A raw list, so no element type is enforced.
     */
    public ArrayList items;
    public String title;
    /**
     * totalSeconds and remainingSeconds are set independently, and nothing keeps remaining within
     * total.
     */
    public int totalSeconds;
    public int remainingSeconds;
    
    /**
     * Fields stay null or zero until their setters are called.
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
