package mpipeline;

/* synthetic class */
class MSubsystem$1
{
}
