// Stand-in for achartengine, which no registry serves: the marks that a line chart puts on its points (this stand-in draws CIRCLE and POINT).
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE, POINT
}
