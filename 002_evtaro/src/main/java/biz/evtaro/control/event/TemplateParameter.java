package biz.evtaro.control.event;

/**
 * A parameter value that marks its event as a template (see {@link Event#isTemplate()}).
 */
public class TemplateParameter {
}
