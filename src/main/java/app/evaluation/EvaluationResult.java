package app.evaluation;

/** What the EES engine made of one event: the event given, the edited event and the events created. */
public class EvaluationResult {
    public Object original;
    public Object edited;
    public Object created;
}
