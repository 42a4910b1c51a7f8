package com.calsatro.xgnyyqsb.word;

/**
 * The speech score reply of stt/stt2: the rate the recording scored.
 */
public class Stt {
    public double rate;

    public double getRate() {
        return rate;
    }
}
