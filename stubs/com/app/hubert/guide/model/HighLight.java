// Stand-in for NewbieGuide (com.app.hubert.guide) model.HighLight: highlight shapes.
package com.app.hubert.guide.model;

public interface HighLight {
    enum Shape {
        RECTANGLE
    }
}
