package me.yokeyword.fragmentation;

/**
 * Stand-in for the Fragmentation library: what a fragment that can be started offers.
 */
public interface ISupportFragment {

    SupportFragmentDelegate getSupportDelegate();
}
