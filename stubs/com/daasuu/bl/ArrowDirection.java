// Stand-in for the BubbleLayout library (com.daasuu.bl, served by no registry here): the side on which the bubble's arrow stands.
package com.daasuu.bl;

public enum ArrowDirection {
    LEFT, RIGHT, TOP, BOTTOM
}
